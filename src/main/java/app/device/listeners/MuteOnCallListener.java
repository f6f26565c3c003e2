/*
 * Keeps NotificationPlayer's muteOnCall flag in step with the muteOnCallEnabled preference,
 * rereading the value whenever that key changes and logging the result.
 */
package app.device.listeners;

import android.content.SharedPreferences;
import android.util.Log;

public final class MuteOnCallListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final NotificationPlayer service;

    public MuteOnCallListener(NotificationPlayer player) {
        service = player;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
        NotificationPlayer owner = service;
        // The hash comparison is a cheap prefilter before the full equals. A null key, as Android
        // sends when preferences are cleared, changes nothing.
        if (key != null && key.hashCode() == 394476043 && key.equals("muteOnCallEnabled")) {
            // Reads from the player's own prefs, not the callback argument. A missing value counts
            // as false, so mute stays off.
            owner.muteOnCall = owner.prefs.getBoolean("muteOnCallEnabled", false);
            Log.d("NotificationPlayer", "Mute on call setting updated: " + owner.muteOnCall);
        }
    }
}

/*
 * An audio-focus listener whose behaviour is chosen by a kind code. Kind 0 passes each focus
 * change to Log.d with a fixed prefix and the NotificationPlayer tag, and all other kinds ignore
 * it.
 */
package app.device.listeners;

import android.media.AudioManager;

import android.util.Log;

public final class NotificationAudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final int kind;

    public NotificationAudioFocusListener(int i) {
        this.kind = i;
    }

    private final void ignoreFocusChange(int i) {
    }

    @Override
    public final void onAudioFocusChange(int i) {
        switch (this.kind) {
            case 0:
                Log.d("NotificationPlayer", "onAudioFocusChange: " + i);
                return;
            // Any kind other than 0 drops the focus change with no side effects.
            default:
                return;
        }
    }
}

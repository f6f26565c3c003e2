/*
 * An audio-focus listener whose behaviour is chosen by a kind code. Kind 0 passes each focus
 * change to k_2.A with a fixed prefix and the NotificationPlayer tag, and all other kinds ignore
 * it.
 */
package app.device.listeners;

import android.media.AudioManager;

import androidx.camera.core.impl.k_2;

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
                k_2.A("onAudioFocusChange: ", i, "NotificationPlayer");
                return;
            // Any kind other than 0 drops the focus change with no side effects.
            default:
                return;
        }
    }
}

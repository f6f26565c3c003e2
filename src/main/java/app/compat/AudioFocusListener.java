/*
 * Forwards every audio-focus change to AudioRouteMonitor as an onAudioFocusChanged event. A
 * permanent loss, -1 (AUDIOFOCUS_LOSS), first runs handleFocusLoss before the event is sent.
 */
package app.compat;

import android.media.AudioManager;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioRouteMonitor monitor;

    public AudioFocusListener(AudioRouteMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public final void onAudioFocusChange(int i) {
        if (i == -1) {
            AudioRouteMonitor monitor = this.monitor;
            monitor.handleFocusLoss();
        }
        this.monitor.sendEvent("onAudioFocusChanged", i);
    }
}

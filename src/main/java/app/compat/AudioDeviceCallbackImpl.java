/*
 * Turns the platform's audio-device added and removed callbacks into AudioRouteMonitor events.
 * Each batch of AudioDeviceInfo is mapped element by element through AudioDeviceMapper.convert
 * into a list, and that list is sent as the event's single argument.
 */
package app.compat;

import android.media.AudioDeviceCallback;
import android.media.AudioDeviceInfo;

import java.util.ArrayList;

public final class AudioDeviceCallbackImpl extends AudioDeviceCallback {
    public final AudioRouteMonitor monitor;

    public AudioDeviceCallbackImpl(AudioRouteMonitor audioRouteMonitor) {
        monitor = audioRouteMonitor;
    }

    @Override
    public final void onAudioDevicesAdded(AudioDeviceInfo[] audioDeviceInfoArr) {
        // An empty batch still sends an event, carrying an empty list.
        ArrayList arrayList = new ArrayList();
        for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfoArr) {
            arrayList.add(AudioDeviceMapper.convert(audioDeviceInfo));
        }
        // The list is the only element of the argument array, so the whole list arrives as one
        // value.
        Object[] args = new Object[]{arrayList};
        this.monitor.sendEvent("onAudioDevicesAdded", args);
    }

    @Override
    public final void onAudioDevicesRemoved(AudioDeviceInfo[] audioDeviceInfoArr) {
        ArrayList arrayList = new ArrayList();
        for (AudioDeviceInfo audioDeviceInfo : audioDeviceInfoArr) {
            arrayList.add(AudioDeviceMapper.convert(audioDeviceInfo));
        }
        Object[] args = new Object[]{arrayList};
        this.monitor.sendEvent("onAudioDevicesRemoved", args);
    }
}

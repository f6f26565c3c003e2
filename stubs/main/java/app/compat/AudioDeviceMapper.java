/*
 * Stand-in for an internal of a Flutter audio-session plugin that the app never reaches: only the
 * members that library leftovers in the app's files call, with no behaviour.
 */
package app.compat;

import android.media.AudioDeviceInfo;

public final class AudioDeviceMapper {
    public static Object convert(AudioDeviceInfo device) {
        return null;
    }
}

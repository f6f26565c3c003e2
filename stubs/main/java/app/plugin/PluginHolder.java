/*
 * Stand-in for an internal of a Flutter text-to-speech plugin that the app never reaches: only the
 * members that library leftovers in the app's files call, with no behaviour.
 */
package app.plugin;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Handler;
import io.flutter.plugin.common.MethodChannel;
import java.util.HashMap;

public class PluginHolder {
    public MethodChannel channel;
    public Handler handler;
    public AudioManager audioManager;
    public AudioFocusRequest focusRequest;
    public HashMap utterances;
    public String currentText;
    public int lastRangeStart;
    public int pendingCount;
    public boolean isPaused;
    public boolean isSpeaking;
    public boolean isSynthesizing;
    public boolean awaitSpeakCompletion;
    public boolean awaitSynthCompletion;

    public static void emit(PluginHolder holder, String method, Object arguments) {
    }

    public static void setSynthesizing(PluginHolder holder, boolean synthesizing) {
    }
}

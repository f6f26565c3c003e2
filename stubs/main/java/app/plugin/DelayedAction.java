/*
 * Stand-in for an internal of a Flutter text-to-speech plugin that the app never reaches: only the
 * members that library leftovers in the app's files call, with no behaviour.
 */
package app.plugin;

public class DelayedAction implements Runnable {
    public DelayedAction(PluginHolder holder, int kind) {
    }

    @Override
    public void run() {
    }
}

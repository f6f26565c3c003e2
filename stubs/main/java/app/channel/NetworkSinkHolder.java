/*
 * Stand-in for an internal of a Flutter connectivity plugin that the app never reaches: only the
 * members that library leftovers in the app's files call, with no behaviour.
 */
package app.channel;

import io.flutter.plugin.common.MethodChannel;

public class NetworkSinkHolder {
    public MethodChannel.Result result;
}

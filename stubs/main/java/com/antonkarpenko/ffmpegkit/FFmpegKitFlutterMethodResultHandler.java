/*
 * Stand-in for an internal of a Flutter FFmpeg plugin that the app never reaches: only the members
 * that library leftovers in the app's files call, with no behaviour.
 */
package com.antonkarpenko.ffmpegkit;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

public class FFmpegKitFlutterMethodResultHandler {
    public static void c(MethodChannel.Result result, Object value) {
    }

    public static void d(EventChannel.EventSink sink, Object value) {
    }
}

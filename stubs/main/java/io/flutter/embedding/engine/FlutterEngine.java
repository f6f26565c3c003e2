/*
 * Stand-in for the Flutter embedding (io.flutter.*, not served): an engine that runs no Dart code.
 * It only owns the DartExecutor, the messenger through which the app's channels reach the Dart
 * side.
 */
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }
}

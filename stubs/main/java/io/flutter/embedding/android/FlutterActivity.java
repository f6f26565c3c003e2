/*
 * Stand-in for the Flutter embedding (io.flutter.*, not served): an Activity that hosts no Flutter
 * view. As Flutter does, onCreate builds the activity's FlutterEngine and hands it to
 * configureFlutterEngine, where the subclass sets up its channels. The Dart side is played through
 * getFlutterEngine().getDartExecutor() (see DartExecutor).
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {
    private FlutterEngine flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new FlutterEngine(this);
        configureFlutterEngine(flutterEngine);
    }

    /** Called once from onCreate with the new engine; subclasses register their channels here. */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /** The engine built in onCreate, or null before it. */
    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    public Context getContext() {
        return this;
    }
}

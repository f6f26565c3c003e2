/*
 * Stand-in for a Jetpack WindowManager internal that the app never reaches: only the members that
 * library leftovers in the app's files call, with no behaviour.
 */
package androidx.window.layout;

public class WindowLayoutInfo {
}

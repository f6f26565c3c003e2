/*
 * Stand-in for a library internal that only a leftover branch of the app's files names (the app never
 * reaches it); the called member does nothing.
 */
package leftover;

public class DispatchQueue {
    public static void a(DispatchQueue queue, Runnable runnable) {
    }
}

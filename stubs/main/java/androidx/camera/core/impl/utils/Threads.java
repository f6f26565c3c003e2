/*
 * Stand-in for a CameraX internal that the app never reaches: only the members that library
 * leftovers in the app's files call, with no behaviour.
 */
package androidx.camera.core.impl.utils;

import java.util.concurrent.CountDownLatch;

public class Threads {
    public static void a(Runnable runnable, CountDownLatch latch) {
    }
}

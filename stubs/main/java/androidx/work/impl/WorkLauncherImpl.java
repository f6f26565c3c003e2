/*
 * Stand-in for a library internal that only a leftover branch of the app's files names (the app never
 * reaches it); the called member does nothing.
 */
package androidx.work.impl;

import androidx.work.WorkerParameters;

public class WorkLauncherImpl {
    public static void a(WorkLauncherImpl launcher, StartStopToken token, WorkerParameters.RuntimeExtras extras) {
    }
}

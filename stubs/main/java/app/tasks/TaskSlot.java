/*
 * Stand-in for an internal of a task-queue library that the app never reaches: only the members
 * that library leftovers in the app's files call, with no behaviour.
 */
package app.tasks;

public class TaskSlot {
    public Runnable doIt;
    public Monitor monitor;

    public Object key() {
        return null;
    }

    public static class Monitor {
        public Object source;
    }
}

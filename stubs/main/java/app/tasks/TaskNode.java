/*
 * Stand-in for an internal of a task-queue library that the app never reaches: only the members
 * that library leftovers in the app's files call, with no behaviour.
 */
package app.tasks;

public class TaskNode {
    public TaskSlot result;
    public Runnable myActionOnFinish;
}

/*
 * Stand-in for an internal of a task-queue library that the app never reaches: only the members
 * that library leftovers in the app's files call, with no behaviour.
 */
package app.tasks;

import java.util.Collection;
import java.util.Map;

public class TaskQueue {
    public Collection completed;
    public Collection running;
    public Map byKey;

    public void enqueue(TaskNode node) {
    }
}

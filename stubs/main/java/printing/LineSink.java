/*
 * Stand-in for an RxJava internal (the print target of a composite exception) that the app never
 * reaches: only the members that library leftovers in the app's files call, with no behaviour.
 */
package printing;

public abstract class LineSink {
    public LineSink(int kind) {
    }

    public abstract void writeLine(String line);
}

/*
 * Adapts LineSink to a PrintStream or a PrintWriter, picking which one to print to from an integer
 * mode fixed at construction.
 */
package output;

import java.io.PrintStream;
import java.io.PrintWriter;

import printing.LineSink;

public final class LinePrinter extends LineSink {

    public final Object target;
    public final int mode;

    /**
     * @param target Write target (PrintStream or PrintWriter)
     * @param mode   0 for PrintStream, otherwise PrintWriter
     */
    public LinePrinter(Object target, int mode) {
        super(4 + 1);

        this.mode = mode;
        this.target = target;
    }

    // Переопределить метод записи строки
    @Override
    public final void writeLine(final String brakName) {
        // Mode 0 casts target to PrintStream and any other mode casts it to PrintWriter, so a
        // target of the wrong type throws ClassCastException on the first write, not in the
        // constructor.
        switch (mode) {
            case 0: {
                ((PrintStream) target).println((Object) brakName);
                break;
            }
            default: {
                ((PrintWriter) target).println((Object) brakName);
                break;
            }
        }
    }
}

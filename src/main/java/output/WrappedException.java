/*
 * Unchecked exception that carries a message plus the causing Throwable.
 */
package output;

public final class WrappedException extends RuntimeException {
    public WrappedException(String message, Throwable cause) {
        super(message, cause);
    }
}

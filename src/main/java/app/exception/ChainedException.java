/*
 * A checked exception that carries a message together with the underlying cause it wraps.
 */
package app.exception;

public class ChainedException
        extends Exception {
    public ChainedException(String message, Throwable cause) {
        super(message, cause);
    }
}

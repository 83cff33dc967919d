/*
 * A checked exception with just a message, so callers must handle it.
 */
package net.alrelix.exception;

public class FunctionNotFoundException extends Exception {
    public FunctionNotFoundException(String message) {
        super(message);
    }
}

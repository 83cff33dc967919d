/*
 * A checked exception carrying only a message, which callers must catch or declare.
 */
package net.alrelix.exception;

public class NotFoundException extends Exception {
    public NotFoundException(String message) {
        super(message);
    }
}

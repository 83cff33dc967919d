/*
 * A checked exception holding only its message; callers must declare or catch it.
 */
package net.alrelix.exception;

public class NotAllowedException extends Exception {
    public NotAllowedException(String message) {
        super(message);
    }
}

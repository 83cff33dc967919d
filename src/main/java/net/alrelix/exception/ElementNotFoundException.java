/*
 * A checked exception that carries only a message; callers must catch it.
 */
package net.alrelix.exception;

public class ElementNotFoundException extends Exception {
    public ElementNotFoundException(String message) {
        super(message);
    }
}

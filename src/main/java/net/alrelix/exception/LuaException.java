/*
 * Reports an exception by printing its simple class name and message to standard error, without
 * rethrowing it.
 */
package net.alrelix.exception;

public class LuaException {
    public static void throwException(Exception e) {
        System.err.println("An error occurred:\n" + e.getClass().getSimpleName() + ": " + e.getMessage());
    }
}

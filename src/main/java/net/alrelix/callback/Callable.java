/*
 * Base for objects holding one swappable Callback, which starts as an empty anonymous Callback
 * rather than null.
 */
package net.alrelix.callback;

public abstract class Callable {
    protected Callback callback = new Callback() { };

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}

/*
 * Two-valued answer a callback gives its caller: continue or stop.
 */
package net.alrelix.callback;

public enum CallState {
    CONTINUE,
    STOP;
}

/*
 * Immutable record of one keyboard event: its KeyActionType and an int key code, both fixed at
 * construction.
 */
package net.alrelix.util;

public class KeyAction
{
    private final KeyActionType actionType;
    private final int keyCode;

    public KeyAction(KeyActionType actionType, int keyCode)
    {
        this.actionType = actionType;
        this.keyCode = keyCode;
    }

    public KeyActionType getActionType()
    {
        return actionType;
    }

    public int getKeyCode()
    {
        return keyCode;
    }
}

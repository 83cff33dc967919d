/*
 * Immutable record of one mouse event: its MouseActionType and an int button code, both fixed at
 * construction.
 */
package net.alrelix.util;

public class MouseAction
{
    private final MouseActionType actionType;
    private final int buttonCode;

    public MouseAction(MouseActionType actionType, int buttonCode)
    {
        this.actionType = actionType;
        this.buttonCode = buttonCode;
    }

    public MouseActionType getActionType()
    {
        return actionType;
    }

    public int getButtonCode()
    {
        return buttonCode;
    }
}

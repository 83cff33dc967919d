/*
 * Lists the five kinds of mouse event a MouseAction can carry.
 */
package net.alrelix.util;

public enum MouseActionType
{
    PRESS, RELEASE, SCROLL, DRAG, MOVE
}

/*
 * Lists the three kinds of keyboard event a KeyAction can carry.
 */
package net.alrelix.util;

public enum KeyActionType
{
    TYPED, PRESSED, RELEASED
}

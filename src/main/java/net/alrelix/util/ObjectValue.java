/*
 * Wraps one Object, which is set at construction and never reassigned.
 */
package net.alrelix.util;

public class ObjectValue
{
    private final Object value;

    public ObjectValue(Object value)
    {
        this.value = value;
    }

    public Object getValue()
    {
        return value;
    }
}

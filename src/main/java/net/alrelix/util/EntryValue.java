/*
 * Pairs a String key that is fixed at construction with an ObjectValue that setValue can replace
 * later.
 */
package net.alrelix.util;

public class EntryValue
{
    private final String key;
    private ObjectValue value;

    public EntryValue(String key, ObjectValue value)
    {
        this.key = key;
        this.value = value;
    }

    public String getKey()
    {
        return key;
    }

    public ObjectValue getValue()
    {
        return value;
    }

    public void setValue(ObjectValue value)
    {
        this.value = value;
    }
}

/*
 * Keeps named settings in a map keyed by each EntryValue's own key; adding and changing return
 * this so calls can be chained.
 */
package net.alrelix.util;

import java.util.HashMap;

public class Options
{
    private final HashMap<String, EntryValue> options;

    public Options()
    {
        options = new HashMap<>();
    }

    public Options addOption(EntryValue value)
    {
        // A second entry with the same key replaces the first.
        options.put(value.getKey(), value);
        return this;
    }

    public EntryValue getOption(String key)
    {
        return options.get(key);
    }

    public Options changeOption(String key, ObjectValue value)
    {
        // The key must already be present: otherwise getOption returns null and this line throws
        // NullPointerException.
        getOption(key).setValue(value);
        return this;
    }

    /**
     * Returns the live map, so edits made through it change these options.
     */
    public HashMap<String, EntryValue> getOptions()
    {
        return options;
    }
}

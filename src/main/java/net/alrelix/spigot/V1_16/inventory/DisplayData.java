/*
 * Holds a menu's title, its size and its DisplayItems. The size is normalised so that Bukkit gets
 * a valid chest size.
 */
package net.alrelix.spigot.V1_16.inventory;

import java.util.ArrayList;
import java.util.List;

public class DisplayData {

    private final String           name;
    private final int              slots;
    private final List<DisplayItem> items = new ArrayList<>();

    public DisplayData(String name, int slots) {
        this.name = name;
        // The size must be a multiple of 9 from 9 to 54; anything else becomes 9. For example, 27
        // stays 27, while 20, 0 and 63 all become 9.
        this.slots = (slots > 54  || slots <= 0 || slots % 9 != 0) ? 9 : slots;
    }

    public void addItem(DisplayItem item) {
        items.add(item);
    }

    public String getName() {return name;}
    public int getSlots() {return slots;}

    public List<DisplayItem> getItems() {return items;}
}

/*
 * A Bukkit listener that forwards every inventory click and close event to each Display in the
 * static displays list. Each Display constructor adds itself to that list, and the listener must
 * be registered with the plugin manager before it receives events.
 */
package net.alrelix.spigot.V1_16.inventory;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

public class DisplayManager implements Listener {

    /**
     * This list is shared by all listeners and filled from the Display constructor.
     */
    public static final List<Display> displays = new ArrayList<>();

    @EventHandler
    public void onInvClick(InventoryClickEvent event) {
        for (Display display : displays) {
            display.onInventoryClickEvent(event);
        }
    }

    @EventHandler
    public void onInvClose(InventoryCloseEvent event) {
        for (Display display : displays) {
            display.onInventoryCloseEvent(event);
        }
    }

}

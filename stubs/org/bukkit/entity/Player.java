// Stand-in for the Spigot 1.16 API (org.bukkit), which no registry here serves: only the members alrelix calls.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;

public class Player {

    private final UUID uniqueId = UUID.randomUUID();
    private Inventory openInventory;

    public UUID getUniqueId() {
        return uniqueId;
    }

    /** As on a server, an inventory that is open already is closed first. */
    public void openInventory(Inventory inventory) {
        closeInventory();
        openInventory = inventory;
    }

    /** Closes the open inventory, if any, and fires its InventoryCloseEvent. */
    public void closeInventory() {
        if (openInventory == null) {
            return;
        }
        openInventory = null;
        Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this));
    }

    /** The open inventory, or null (the real API answers an InventoryView). */
    public Inventory getOpenInventory() {
        return openInventory;
    }
}

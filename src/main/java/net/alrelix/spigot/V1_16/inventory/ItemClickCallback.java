/*
 * A callback run by Display when a player clicks a matching menu item; it receives the player and
 * the click event.
 */
package net.alrelix.spigot.V1_16.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;

public interface ItemClickCallback {

    void onClick(Player player, InventoryClickEvent event);

}

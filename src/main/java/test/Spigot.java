/*
 * Plugin that, when enabled, builds one Display from DisplayData TEST holding two renamed stone
 * items. It shows the display to any player who interacts while holding a diamond. The first
 * item's callback hides the display again for the player it receives.
 */
package test;

import net.alrelix.spigot.V1_16.inventory.Display;
import net.alrelix.spigot.V1_16.inventory.DisplayData;
import net.alrelix.spigot.V1_16.inventory.DisplayItem;
import net.alrelix.spigot.V1_16.inventory.DisplayManager;
import net.alrelix.spigot.V1_16.inventory.DisplayState;

import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class Spigot extends JavaPlugin implements Listener {

    private Display display;

    @Override
    public void onEnable() {
        super.onEnable();
        ItemStack itemStack = new ItemStack(Material.STONE);
        ItemMeta meta = itemStack.getItemMeta();
        meta.setDisplayName("§aAEEEE");
        itemStack.setItemMeta(meta);

        DisplayItem item = new DisplayItem("TEST", itemStack, 3);
        // The lambda reads the display field only when it is called, which is after onEnable has
        // assigned it below.
        item.setCallback((player, event) -> {
            display.hide(player);
        });

        DisplayData data = new DisplayData("TEST", 45);
        data.addItem(item);
        // The second item starts as a clone of the first and then gets its own display name.
        ItemStack itemStack1 = itemStack.clone();
        ItemMeta meta1 = itemStack.getItemMeta();
        meta1.setDisplayName("§fgddddddddddddddddddddddddd");
        itemStack1.setItemMeta(meta1);
        data.addItem(new DisplayItem("TESTT", itemStack1, 5));

        DisplayState state = new DisplayState(data, "0 0 0");

        display = new Display(state);

        // Registering this plugin as a listener is what lets onInteract receive events; a
        // DisplayManager is registered alongside it.
        this.getServer().getPluginManager().registerEvents(this, this);
        this.getServer().getPluginManager().registerEvents(new DisplayManager(), this);
    }

    @EventHandler
    public void onInteract(PlayerInteractEvent e) {
        // getItem is null when nothing is held, so it is checked before the type.
        if(e.getItem() == null || !e.getItem().getType().equals(Material.DIAMOND)) {return;}
        display.show(e.getPlayer());
    }

    public static void main(String[] args) {

    }

}

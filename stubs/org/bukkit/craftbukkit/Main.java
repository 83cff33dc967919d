// Stand-in for a Minecraft (Spigot 1.16) server, which can't run here: it plays the server's part for the plugin
// named in plugin.yml, for one player, and prints what that player sees.
package org.bukkit.craftbukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main {

    public static void main(String[] args) throws Exception {
        String mainClass = null;
        // Unlike CraftBukkit, which starts a full server and loads every plugin jar from its
        // plugins folder, this reads only the main entry of the plugin.yml on the classpath.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(Main.class.getResourceAsStream("/plugin.yml")))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("main:")) {
                    mainClass = line.substring(5).trim();
                }
            }
        }
        JavaPlugin plugin = (JavaPlugin) Class.forName(mainClass).getDeclaredConstructor().newInstance();
        // A real server calls onLoad before onEnable; only onEnable runs here.
        plugin.onEnable();
        System.out.println("Enabled " + mainClass);

        PluginManager plugins = Bukkit.getServer().getPluginManager();
        Player player = new Player();

        System.out.println("Right-click holding DIAMOND");
        plugins.callEvent(new PlayerInteractEvent(player, new ItemStack(Material.DIAMOND)));
        Inventory open = player.getOpenInventory();
        ItemStack first = null;
        System.out.println("  open: \"" + open.getTitle() + "\", " + open.getSize() + " slots");
        for (int slot = 0; slot < open.getSize(); slot++) {
            ItemStack item = open.getItem(slot);
            if (item != null && item.hasItemMeta()) {
                first = first == null ? item : first;
                System.out.println("  slot " + slot + ": " + item.getType() + " \"" + item.getItemMeta().getDisplayName() + "\"");
            }
        }

        System.out.println("Click on \"" + first.getItemMeta().getDisplayName() + "\"");
        InventoryClickEvent click = new InventoryClickEvent(player, first);
        plugins.callEvent(click);
        System.out.println("  cancelled: " + click.isCancelled() + ", inventory " + (player.getOpenInventory() == null ? "closed" : "open"));

        System.out.println("Right-click holding STONE");
        plugins.callEvent(new PlayerInteractEvent(player, new ItemStack(Material.STONE)));
        System.out.println("  inventory " + (player.getOpenInventory() == null ? "closed: nothing opened" : "open"));
    }
}

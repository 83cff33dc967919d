/*
 * Checks inventory menus built from display states. Each state holds an 18-slot DisplayData with a
 * named diamond in slot 4 that has a click callback, plus a filler item. DisplayManager is
 * registered once as an event listener. Clicks are sent through Bukkit's plugin manager, and each
 * test checks whether the event was cancelled and which callbacks ran. The static
 * DisplayManager.displays is cleared before each test, so menus from earlier tests cannot catch
 * this test's clicks.
 */
package net.alrelix.spigot.V1_16.inventory;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DisplayTest {

    private final Player player = new Player();
    /**
     * Collects the names of the items whose callbacks ran, in order. JUnit makes a new test
     * instance per test, so the list starts empty.
     */
    private final List<String> clicked = new ArrayList<>();
    /**
     * A single shared instance; the first test uses assertSame to prove every unused slot holds
     * this exact object.
     */
    private final ItemStack filler = new ItemStack(Material.STONE);
    private Display display;

    @BeforeAll
    static void register() {
        // Registered once for the whole class, with null as the plugin.
        Bukkit.getServer().getPluginManager().registerEvents(new DisplayManager(), null);
    }

    /**
     * Clicks are matched by display name: a new diamond named "one" is treated as the menu's "one"
     * item.
     */
    private ItemStack named(String name) {
        ItemStack item = new ItemStack(Material.DIAMOND);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        item.setItemMeta(meta);
        return item;
    }

    private DisplayData data(String title, String itemName) {
        DisplayData data = new DisplayData(title, 18);
        // Placed at slot 4 of 18; the callback appends the item's name to clicked.
        DisplayItem item = new DisplayItem(itemName, named(itemName), 4);
        item.setCallback((p, event) -> clicked.add(itemName));
        data.addItem(item);
        // The slot given here is 0, but setFiller makes it fill every slot the named item leaves
        // free, which is 17 of the 18.
        DisplayItem fill = new DisplayItem("fill", filler, 0);
        fill.setFiller(true);
        data.addItem(fill);
        return data;
    }

    @BeforeEach
    void build() {
        DisplayManager.displays.clear();
        // show opens this first state; the second one is reached through changeState(player, 1, 0,
        // 0).
        display = new Display(new DisplayState(data("First", "one"), "0 0"));
        display.addState(new DisplayState(data("Second", "two"), "1 0"));
    }

    private InventoryClickEvent click(ItemStack item) {
        // callEvent hands the event to the registered listeners, and the event is returned so its
        // cancelled flag can be read.
        InventoryClickEvent event = new InventoryClickEvent(player, item);
        Bukkit.getServer().getPluginManager().callEvent(event);
        return event;
    }

    @Test
    void showOpensTheFirstStateWithTheFillerInEveryUnusedSlot() {
        display.show(player);
        Inventory open = player.getOpenInventory();
        assertEquals("First", open.getTitle());
        assertEquals(18, open.getSize());
        assertEquals("one", open.getItem(4).getItemMeta().getDisplayName());
        for (int slot = 0; slot < 18; slot++) {
            if (slot != 4) {
                assertSame(filler, open.getItem(slot));
            }
        }
    }

    @Test
    void aClickOnANamedItemRunsItsCallbackAndIsCancelled() {
        display.show(player);
        // The click is cancelled and runs "one"'s callback once.
        assertTrue(click(named("one")).isCancelled());
        assertEquals(List.of("one"), clicked);

        // A nameless stone matches no named item: it stays uncancelled and no callback runs, even
        // though the filler is also stone.
        InventoryClickEvent plain = click(new ItemStack(Material.STONE));
        assertFalse(plain.isCancelled());
        assertEquals(List.of("one"), clicked);
    }

    @Test
    void showToAPlayerWithAnotherInventoryOpenStillHandlesTheClicks() {
        // Another inventory is already open; show replaces it, and the menu must still handle its
        // clicks.
        player.openInventory(Bukkit.createInventory(null, 9, "Chest"));
        display.show(player);
        assertEquals("First", player.getOpenInventory().getTitle());
        assertTrue(click(named("one")).isCancelled());
        assertEquals(List.of("one"), clicked);
    }

    @Test
    void changeStateKeepsThePlayerWhenTheOldInventoryCloses() {
        display.show(player);
        // The old inventory closes on the switch, yet the player stays attached to the display, so
        // a click on "two" is still handled.
        display.changeState(player, 1, 0, 0);
        assertEquals("Second", player.getOpenInventory().getTitle());
        assertTrue(click(named("two")).isCancelled());
        assertEquals(List.of("two"), clicked);
    }

    @Test
    void hideClosesTheInventoryAndLetsThePlayerGo() {
        display.show(player);
        display.hide(player);
        // Once hidden, the player has no open inventory and a click on "one" goes unhandled.
        assertNull(player.getOpenInventory());
        assertFalse(click(named("one")).isCancelled());
    }
}

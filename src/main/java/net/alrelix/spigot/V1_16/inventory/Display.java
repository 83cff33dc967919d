/*
 * Shows a chest-style inventory menu to players in Bukkit, where each player sees one of several
 * DisplayStates picked by three numbers. getInventory builds a fresh inventory from the player's
 * state, and DisplayManager forwards click and close events here. Clicks are matched to
 * DisplayItems by display name and run their callbacks. The players list tracks who has the menu
 * open, and the reopen list keeps a player tracked while changeState swaps their inventory.
 */
package net.alrelix.spigot.V1_16.inventory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Display {

    /**
     * The first entry is the initial state and the fallback when a lookup finds no match.
     */
    private final List<DisplayState> states   = new ArrayList<>();
    private final HashMap<Player, DisplayState> playerStates = new HashMap<>();

    private final List<Player> players = new ArrayList<>();
    /**
     * Holds players whose inventory close is caused by changeState's reopen, so that close does
     * not untrack them.
     */
    private final List<Player> reopen  = new ArrayList<>();

    public Display(DisplayState initState) {
        states.add(initState);
        DisplayManager.displays.add(this);
    }

    public void show(Player player) {
        // This overload always opens the first state, whatever state the player had before.
        playerStates.put(player, states.get(0));
        player.openInventory(getInventory(player));
        players.add(player);
    }

    public void show(Player player, int s, int ss, int sss) {
        players.add(player);
        changeState(player, s, ss, sss);
    }

    public void hide(Player player) {
        players.remove(player);
        player.closeInventory();
    }

    public void changeState(Player player, int s, int ss, int sss) {
        playerStates.remove(player);
        playerStates.put(player, getState(s, ss, sss));
        // The player is put in reopen before openInventory because opening a new inventory closes
        // the current one and fires InventoryCloseEvent. Without this, onInventoryCloseEvent would
        // remove the player from players.
        reopen.add(player);
        player.openInventory(getInventory(player));
        reopen.remove(player);
    }

    public void addState(DisplayState state) {
        states.add(state);
    }

    /**
     * All three numbers must match. The first match in insertion order wins, and no match falls
     * back to states.get(0), so an unknown triple silently shows the initial state.
     */
    private DisplayState getState(int s, int ss, int sss) {

        for (DisplayState state : states) {
            if (state.getState() == s && state.getSubState() == ss && state.getSecondSubState() == sss) {
                return state;
            }
        }
        return states.get(0);

    }

    private Inventory getInventory(Player player) {

        DisplayState state = playerStates.get(player);
        Inventory inv = Bukkit.createInventory(null, state.getData().getSlots(), state.getData().getName());
        DisplayItem filler = null;
        List<Integer> usedSlots = new ArrayList<>();

        for (DisplayItem item : state.getData().getItems()) {
            if (!item.isFiller()) {
                inv.setItem(item.getSlot(), item.getItemStack());
                usedSlots.add(item.getSlot());
            } else {
                filler = item;
            }
        }

        // The filler goes into every slot that no regular item took. For example, with 9 slots and
        // items at 0 and 4, slots 1 to 3 and 5 to 8 get the filler.
        if (filler != null) {
            for (int i = 0; i < state.getData().getSlots(); i++) {
                if (!usedSlots.contains(i)) {
                    inv.setItem(i, filler.getItemStack());
                }
            }
        }

        return inv;
    }

    public void onInventoryClickEvent(InventoryClickEvent event) {

        if (!(event.getWhoClicked() instanceof Player)) {return;}

        Player p = (Player) event.getWhoClicked();

        if (event.getCurrentItem() == null) {return;}

        ItemStack item = event.getCurrentItem();

        // Clicks on items without meta or a display name return here, so the event is not
        // cancelled.
        if (!item.hasItemMeta() || item.getItemMeta().getDisplayName() == null) {return;}

        for (int i = 0; i < players.size(); i++) {
            Player plr = players.get(i);
            if (plr == null) {continue;}
            if (plr.getUniqueId().equals(p.getUniqueId())) {
                DisplayState state = playerStates.get(plr);

                for (DisplayItem displayItem : state.getData().getItems()) {
                    // Matching uses the ItemStack display names, not DisplayItem.getName, and
                    // every item with an equal name runs its callback.
                    if (item.getItemMeta().getDisplayName().equals(displayItem.getItemStack().getItemMeta().getDisplayName())) {
                        displayItem.getCallback().onClick(plr, event);
                    }
                }

                // A click by a tracked player is cancelled even when no item matched, so nothing
                // can be taken out of the menu.
                event.setCancelled(true);
            }
        }

    }

    public void onInventoryCloseEvent(InventoryCloseEvent event) {
        // The cast assumes the closing entity is a Player.
        Player player = (Player) event.getPlayer();

        if (players.contains(player) && !reopen.contains(player)) {
            players.remove(player);
        }
    }
}

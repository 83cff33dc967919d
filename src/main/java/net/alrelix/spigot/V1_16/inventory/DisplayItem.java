/*
 * Describes one menu entry: an ItemStack at a slot, an optional filler flag and a click callback,
 * plus stored action, click type and pick-up settings. Display finds the entry for a click by the
 * ItemStack's display name, not by the name field here.
 */
package net.alrelix.spigot.V1_16.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryAction;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class DisplayItem {

    private final String name;
    private final ItemStack itemStack;
    private final int slot;
    /**
     * A filler item is not placed at its own slot; Display puts it into every slot left empty.
     */
    private boolean filler = false;
    /**
     * The default callback does nothing, so clicking an entry without a callback still gets the
     * event cancelled but has no other effect.
     */
    private ItemClickCallback callback = (player, event) -> {};
    /**
     * Defaults are PICKUP_ALL, a left click and no pick-up; the setters below change them.
     */
    private InventoryAction action = InventoryAction.PICKUP_ALL;
    private ClickType clickType = ClickType.LEFT;
    private boolean canPickUp = false;

    public DisplayItem(String name, ItemStack itemStack, int slot) {
        this.name = name;
        this.itemStack = itemStack;
        this.slot = slot;
    }

    public String getName() {return name;}
    public ItemStack getItemStack() {return itemStack;}
    public int getSlot() {return slot;}
    public boolean isFiller() {return filler;}
    public ItemClickCallback getCallback() {return callback;}
    public InventoryAction getAction() {return action;}
    public ClickType getClickType() {return clickType;}
    public boolean isCanPickUp() {return canPickUp;}

    public void setFiller(boolean filler) {this.filler = filler;}
    public void setCallback(ItemClickCallback callback) {this.callback = callback;}
    public void setAction(InventoryAction action) {this.action = action;}
    public void setClickType(ClickType clickType) {this.clickType = clickType;}
    public void setCanPickUp(boolean canPickUp) {this.canPickUp = canPickUp;}
}

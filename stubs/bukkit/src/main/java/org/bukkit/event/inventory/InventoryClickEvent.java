// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryClickEvent): a click on a raw slot of a view.
package org.bukkit.event.inventory;

import org.bukkit.event.HandlerList;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryInteractEvent {

  private static final HandlerList HANDLERS = new HandlerList();

  @Override
  public HandlerList getHandlers() {
    return HANDLERS;
  }

  public static HandlerList getHandlerList() {
    return HANDLERS;
  }

  private final ClickType click;
  private final int whichSlot;
  private final int rawSlot;

  /**
   * This stub takes no slot type or inventory action, unlike Bukkit's constructor, so getSlotType
   * and getAction are absent.
   */
  public InventoryClickEvent(InventoryView view, int slot, ClickType click) {
    super(view);
    this.rawSlot = slot;
    this.whichSlot = view.convertSlot(slot);
    this.click = click;
  }

  public Inventory getClickedInventory() {
    return getView().getInventory(this.rawSlot);
  }

  public ItemStack getCursor() {
    return getView().getCursor();
  }

  public ItemStack getCurrentItem() {
    return getView().getItem(this.rawSlot);
  }

  public boolean isRightClick() {
    return this.click.isRightClick();
  }

  public boolean isLeftClick() {
    return this.click.isLeftClick();
  }

  public boolean isShiftClick() {
    return this.click.isShiftClick();
  }

  public int getSlot() {
    return this.whichSlot;
  }

  public int getRawSlot() {
    return this.rawSlot;
  }

  public ClickType getClick() {
    return this.click;
  }
}

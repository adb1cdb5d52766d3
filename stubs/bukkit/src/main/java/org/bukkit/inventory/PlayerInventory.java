// Stand-in for the Bukkit API (org.bukkit.inventory.PlayerInventory): 36 storage slots, 4 armor, off hand.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {

  private final HumanEntity owner;
  /**
   * Always 0, as there is no setHeldItemSlot; Bukkit follows the selected hotbar slot.
   */
  private int heldItemSlot;

  public PlayerInventory(HumanEntity owner) {
    super(null, InventoryType.PLAYER, 41, "Player");
    this.owner = owner;
  }

  @Override
  public HumanEntity getHolder() {
    return this.owner;
  }

  @Override
  protected int storageSize() {
    return 36;
  }

  public ItemStack getItemInMainHand() {
    ItemStack item = getItem(this.heldItemSlot);
    return item == null ? new ItemStack(Material.AIR) : item;
  }

  public void setItemInMainHand(ItemStack item) {
    setItem(this.heldItemSlot, item);
  }
}

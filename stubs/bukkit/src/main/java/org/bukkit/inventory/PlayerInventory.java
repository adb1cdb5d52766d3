// Stand-in for the Bukkit API (org.bukkit.inventory.PlayerInventory): 36 storage slots, 4 armor, off hand.
package org.bukkit.inventory;

import java.util.Arrays;
import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

public class PlayerInventory extends Inventory {

  private final HumanEntity owner;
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

  public ItemStack[] getArmorContents() {
    return Arrays.copyOfRange(this.items, 36, 40);
  }

  public ItemStack getItemInMainHand() {
    ItemStack item = getItem(this.heldItemSlot);
    return item == null ? new ItemStack(Material.AIR) : item;
  }

  public void setItemInMainHand(ItemStack item) {
    setItem(this.heldItemSlot, item);
  }

  public ItemStack getItemInOffHand() {
    ItemStack item = getItem(40);
    return item == null ? new ItemStack(Material.AIR) : item;
  }

  public void setItemInOffHand(ItemStack item) {
    setItem(40, item);
  }

  public ItemStack getItemInHand() {
    return getItemInMainHand();
  }

  public int getHeldItemSlot() {
    return this.heldItemSlot;
  }

  public void setHeldItemSlot(int slot) {
    if (slot < 0 || slot > 8) {
      throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
    }
    this.heldItemSlot = slot;
  }
}

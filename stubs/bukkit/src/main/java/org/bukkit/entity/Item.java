// Stand-in for the Bukkit API (org.bukkit.entity.Item): a dropped item stack.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_14_R1.inventory.CraftItemFormat;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {

  private ItemStack itemStack;

  public Item(Location location, ItemStack itemStack) {
    super(location, EntityType.DROPPED_ITEM);
    this.itemStack = itemStack.clone();
  }

  public ItemStack getItemStack() {
    return this.itemStack;
  }

  public void setItemStack(ItemStack stack) {
    this.itemStack = stack.clone();
  }

  @Override
  public String describe() {
    return "item " + getEntityId() + " " + CraftItemFormat.format(this.itemStack);
  }
}

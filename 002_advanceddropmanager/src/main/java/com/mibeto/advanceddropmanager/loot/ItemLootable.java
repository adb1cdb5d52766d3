/*
 * A loot entry holding one item stack that is dropped into the world or put into an inventory. The
 * stack is cloned on construction and on every drop, so handing out loot never changes the stored
 * stack.
 */
package com.mibeto.advanceddropmanager.loot;

import com.mibeto.advanceddropmanager.abstraction.Lootable;
import com.mibeto.smilecore.language.Translations;
import com.mibeto.smilecore.tasks.TaskManager;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.FishHook;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemLootable implements Lootable {

  @Getter
  @Setter
  private ItemStack itemStack;

  public ItemLootable(ItemStack itemStack) {
    this.itemStack = itemStack.clone();
  }

  @Override
  public void appendTo(Entity entity, Player player) {
    Location location = entity.getLocation();
    // Dropped at the entity's position; on a fish hook the item is attached to the hook, otherwise
    // it takes the entity's velocity through a task scheduled with TaskManager rather than at
    // once.
    Item item = Objects.requireNonNull(location.getWorld()).dropItem(location, itemStack.clone());
    if (entity instanceof FishHook hook) {
      hook.setHookedEntity(item);
    } else {
      TaskManager.runTask(() -> item.setVelocity(entity.getVelocity()));
    }
  }

  @Override
  public void applyTo(Location location, Player player) {
    Objects.requireNonNull(location.getWorld()).dropItem(location, itemStack.clone());
  }

  @Override
  public void applyTo(Player player) {
    // Needs a non-null player: its own inventory receives the item and its location is where any
    // overflow falls.
    applyTo(player.getInventory(), player.getLocation(), player);
  }

  @Override
  public void applyTo(Inventory inventory, Location dropLoc, Player player) {
    // addItem returns what did not fit, and that is dropped at dropLoc. Example: a stack of 64
    // going into room for 40 leaves 24 on the ground.
    inventory.addItem(itemStack.clone()).values()
       .forEach(overhead -> Objects.requireNonNull(dropLoc.getWorld()).dropItemNaturally(dropLoc, overhead));
  }

  @Override
  public boolean hasLocationApplication() {
    return true;
  }

  @Override
  public boolean hasPlayerApplication() {
    return true;
  }

  @Override
  public boolean hasInventoryApplication() {
    return true;
  }

  @Override
  public List<String> getLoreRepresentation() {
    ItemMeta meta = itemStack.getItemMeta();
    return meta == null || !meta.hasLore() ? Collections.emptyList() : meta.getLore();
  }

  @Override
  public String getIconName() {
    return Translations.translate("§eItem: §f%s").formatted(itemStack.getType());
  }

  @Override
  public String getTopName() {
    ItemMeta meta = itemStack.getItemMeta();
    String name;
    // Falls back to the material name when the item has no custom display name.
    if(meta == null || !meta.hasDisplayName()) {
      name = itemStack.getType().toString();
    } else {
      name = meta.getDisplayName();
    }
    return Translations.translate("§6Item: §f%s").formatted(name);
  }

  @Override
  public ItemStack getIconBaseItem() {
    return itemStack.clone();
  }

  @Override
  public int getPriority() {
    return 50;
  }
}

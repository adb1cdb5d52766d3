package com.mibeto.advanceddropmanager.abstraction;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Common contract for a loot entry: how it is given to an entity, a location, a player or an
 * inventory, which of those targets it supports, and how it is shown in menus. Natural ordering
 * puts higher priority first.
 */
public interface Lootable extends Comparable<Lootable> {

  void appendTo(Entity entity, Player looter);
  void applyTo(Location location, Player looter);
  void applyTo(Player receiver);
  void applyTo(Inventory inventory, Location location, Player looter);
  boolean hasLocationApplication();
  boolean hasPlayerApplication();
  boolean hasInventoryApplication();
  List<String> getLoreRepresentation();
  String getIconName();
  String getTopName();
  ItemStack getIconBaseItem();
  int getPriority();

  @Override
  default int compareTo(Lootable other) {
    // With priorities 3 and 10, comparing the 3-entry to the 10-entry gives 10 - 3 = 7, so the
    // lower-priority entry sorts after the higher one.
    return other.getPriority() - this.getPriority();
  }

}

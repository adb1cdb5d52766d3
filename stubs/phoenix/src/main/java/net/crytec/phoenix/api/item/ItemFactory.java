// Stand-in for PhoenixAPI's item factory (net.crytec.phoenix.api.item.ItemFactory): only the members this project calls.
package net.crytec.phoenix.api.item;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;

/** Fluent item editing; each call returns the same factory. */
public interface ItemFactory {

  /** Adds the enchantment at level 1. */
  ItemFactory enchantment(Enchantment enchantment);

  ItemFactory setItemFlag(ItemFlag flag);

  ItemStack build();
}

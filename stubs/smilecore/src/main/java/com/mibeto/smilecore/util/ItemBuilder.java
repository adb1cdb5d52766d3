// Stand-in for the SmileCore library plugin (util.ItemBuilder): only the members AdvancedDropManager calls.
package com.mibeto.smilecore.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Builds on a copy of the given stack, so the caller's stack is never changed.
 */
public class ItemBuilder {

  private final ItemStack item;
  private final ItemMeta meta;

  public ItemBuilder(ItemStack item) {
    this.item = item.clone();
    this.meta = this.item.getItemMeta();
  }

  public ItemBuilder(Material material) {
    this(new ItemStack(material));
  }

  public ItemBuilder name(String name) {
    this.meta.setDisplayName(name);
    return this;
  }

  /**
   * Appends the lines to the lore.
   */
  public ItemBuilder lore(String... lines) {
    return this.lore(Arrays.asList(lines));
  }

  public ItemBuilder lore(List<String> lines) {
    List<String> lore = this.meta.hasLore() ? new ArrayList<>(this.meta.getLore()) : new ArrayList<>();
    lore.addAll(lines);
    this.meta.setLore(lore);
    return this;
  }

  public ItemBuilder enchant(Enchantment enchantment, int level) {
    this.meta.addEnchant(enchantment, level, true);
    return this;
  }

  public ItemBuilder flag(ItemFlag... flags) {
    this.meta.addItemFlags(flags);
    return this;
  }

  public ItemStack build() {
    ItemStack result = this.item.clone();
    result.setItemMeta(this.meta);
    return result;
  }

}

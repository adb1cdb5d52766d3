// Stand-in for the Bukkit API (org.bukkit.inventory.ItemStack): material, amount and meta.
package org.bukkit.inventory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.craftbukkit.v1_14_R1.inventory.CraftItemFormat;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable, ConfigurationSerializable {

  private Material type;
  private int amount;
  private ItemMeta meta;

  public ItemStack(Material type) {
    this(type, 1);
  }

  public ItemStack(Material type, int amount) {
    this.type = type;
    this.amount = amount;
  }

  public ItemStack(ItemStack stack) {
    this.type = stack.type;
    this.amount = stack.amount;
    this.meta = stack.meta == null ? null : stack.meta.clone();
  }

  public Material getType() {
    return this.type;
  }

  public int getAmount() {
    return this.amount;
  }

  public void setAmount(int amount) {
    this.amount = amount;
  }

  public int getMaxStackSize() {
    return this.type.getMaxStackSize();
  }

  /**
   * A copy of the meta (a fresh one when the stack has none); null for air.
   */
  public ItemMeta getItemMeta() {
    if (this.meta != null) {
      return this.meta.clone();
    }
    return this.type.isAir() ? null : ItemMeta.forMaterial(this.type);
  }

  public boolean hasItemMeta() {
    return this.meta != null && !this.meta.isEmpty();
  }

  /**
   * Always stores a copy and returns true; Bukkit returns false and keeps the old meta when the
   * meta does not apply to the material.
   */
  public boolean setItemMeta(ItemMeta itemMeta) {
    this.meta = itemMeta == null ? null : itemMeta.clone();
    return true;
  }

  public int getEnchantmentLevel(Enchantment enchantment) {
    return this.meta == null ? 0 : this.meta.getEnchantLevel(enchantment);
  }

  public void addUnsafeEnchantment(Enchantment enchantment, int level) {
    ItemMeta itemMeta = getItemMeta();
    itemMeta.addEnchant(enchantment, level, true);
    this.meta = itemMeta;
  }

  public boolean isSimilar(ItemStack stack) {
    if (stack == null) {
      return false;
    }
    if (stack == this) {
      return true;
    }
    return this.type == stack.type && hasItemMeta() == stack.hasItemMeta()
        && (!hasItemMeta() || this.meta.equals(stack.meta));
  }

  @Override
  public boolean equals(Object obj) {
    return obj instanceof ItemStack stack && this.amount == stack.amount && isSimilar(stack);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.type, this.amount, hasItemMeta() ? this.meta : null);
  }

  @Override
  public ItemStack clone() {
    return new ItemStack(this);
  }

  @Override
  public String toString() {
    return "ItemStack{" + CraftItemFormat.format(this) + "}";
  }

  @Override
  public Map<String, Object> serialize() {
    Map<String, Object> result = new LinkedHashMap<>();
    result.put("type", this.type.name());
    if (this.amount != 1) {
      result.put("amount", this.amount);
    }
    if (hasItemMeta()) {
      // Stores the meta's map; Bukkit puts the ItemMeta object itself, which its serialization
      // layer writes out.
      result.put("meta", this.meta.serialize());
    }
    return result;
  }

  /**
   * Reads a map written by serialize (numbers may come back as any Number, e.g. from JSON).
   */
  @SuppressWarnings("unchecked")
  public static ItemStack deserialize(Map<String, Object> args) {
    ItemStack stack = new ItemStack(Material.valueOf(String.valueOf(args.get("type"))));
    if (args.get("amount") instanceof Number number) {
      stack.setAmount(number.intValue());
    }
    Object meta = args.get("meta");
    if (meta instanceof ItemMeta itemMeta) {
      stack.setItemMeta(itemMeta);
    } else if (meta instanceof Map<?, ?> map) {
      ItemMeta itemMeta = ItemMeta.forMaterial(stack.type);
      itemMeta.load((Map<String, Object>) map);
      stack.meta = itemMeta;
    }
    return stack;
  }
}

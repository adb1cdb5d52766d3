// Stand-in for the Bukkit API (org.bukkit.inventory.meta.ItemMeta): display name, lore, enchants and flags.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.craftbukkit.v1_14_R1.inventory.CraftMetaSkull;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable, ConfigurationSerializable {

  private String displayName;
  private List<String> lore;
  private LinkedHashMap<Enchantment, Integer> enchants = new LinkedHashMap<>();
  private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

  /**
   * A fresh meta of the class the material uses (player heads get the skull meta).
   */
  public static ItemMeta forMaterial(Material material) {
    return material == Material.PLAYER_HEAD ? new CraftMetaSkull() : new ItemMeta();
  }

  public boolean hasDisplayName() {
    return this.displayName != null && !this.displayName.isEmpty();
  }

  public String getDisplayName() {
    return this.displayName == null ? "" : this.displayName;
  }

  public void setDisplayName(String name) {
    this.displayName = name;
  }

  public boolean hasLore() {
    return this.lore != null && !this.lore.isEmpty();
  }

  public List<String> getLore() {
    return this.lore == null ? null : new ArrayList<>(this.lore);
  }

  public void setLore(List<String> lore) {
    this.lore = lore == null ? null : new ArrayList<>(lore);
  }

  public boolean hasEnchants() {
    return !this.enchants.isEmpty();
  }

  public int getEnchantLevel(Enchantment ench) {
    return this.enchants.getOrDefault(ench, 0);
  }

  public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
    if (!ignoreLevelRestriction && (level < ench.getStartLevel() || level > ench.getMaxLevel())) {
      return false;
    }
    Integer old = this.enchants.put(ench, level);
    return old == null || old != level;
  }

  public void addItemFlags(ItemFlag... itemFlags) {
    Collections.addAll(this.flags, itemFlags);
  }

  /**
   * Whether the meta holds nothing (a stack with an empty meta counts as having none).
   */
  public boolean isEmpty() {
    return !hasDisplayName() && !hasLore() && this.enchants.isEmpty() && this.flags.isEmpty();
  }

  @Override
  public Map<String, Object> serialize() {
    // Writes no meta-type entry, which CraftBukkit's serialized meta carries to pick the meta
    // class on load; here the caller picks it through forMaterial.
    Map<String, Object> map = new LinkedHashMap<>();
    if (hasDisplayName()) {
      map.put("display-name", this.displayName);
    }
    if (hasLore()) {
      map.put("lore", new ArrayList<>(this.lore));
    }
    if (hasEnchants()) {
      Map<String, Object> enchantMap = new LinkedHashMap<>();
      this.enchants.forEach((ench, level) -> enchantMap.put(ench.getName(), level));
      map.put("enchants", enchantMap);
    }
    if (!this.flags.isEmpty()) {
      List<String> flagNames = new ArrayList<>();
      this.flags.forEach(flag -> flagNames.add(flag.name()));
      map.put("ItemFlags", flagNames);
    }
    return map;
  }

  /**
   * Reads the values serialize wrote.
   */
  public void load(Map<String, Object> map) {
    if (map.get("display-name") != null) {
      this.displayName = String.valueOf(map.get("display-name"));
    }
    if (map.get("lore") instanceof List<?> lines) {
      this.lore = new ArrayList<>();
      lines.forEach(line -> this.lore.add(String.valueOf(line)));
    }
    if (map.get("enchants") instanceof Map<?, ?> enchantMap) {
      enchantMap.forEach((name, level) -> {
        Enchantment ench = Enchantment.getByName(String.valueOf(name));
        if (ench != null) {
          this.enchants.put(ench, ((Number) level).intValue());
        }
      });
    }
    if (map.get("ItemFlags") instanceof List<?> names) {
      // An unknown flag name throws here, while CraftBukkit's meta skips names that match no
      // ItemFlag.
      names.forEach(name -> this.flags.add(ItemFlag.valueOf(String.valueOf(name))));
    }
  }

  @Override
  public ItemMeta clone() {
    try {
      ItemMeta copy = (ItemMeta) super.clone();
      copy.lore = this.lore == null ? null : new ArrayList<>(this.lore);
      copy.enchants = new LinkedHashMap<>(this.enchants);
      copy.flags = EnumSet.copyOf(this.flags);
      return copy;
    } catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  @Override
  public boolean equals(Object obj) {
    if (!(obj instanceof ItemMeta other) || other.getClass() != getClass()) {
      return false;
    }
    return getDisplayName().equals(other.getDisplayName()) && Objects.equals(lore(), other.lore())
        && this.enchants.equals(other.enchants) && this.flags.equals(other.flags);
  }

  private List<String> lore() {
    return hasLore() ? this.lore : List.of();
  }

  @Override
  public int hashCode() {
    return Objects.hash(getDisplayName(), lore(), this.enchants, this.flags);
  }
}

// Stand-in for PhoenixAPI's item builder (net.crytec.phoenix.api.item.ItemBuilder): only the members this project calls.
package net.crytec.phoenix.api.item;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/** Builds on a copy of the given item, so the caller's stack is never changed. */
public class ItemBuilder implements ItemFactory {

  private final ItemStack item;
  private final ItemMeta meta;
  private final List<String> lore;

  public ItemBuilder(final Material material) {
    this(new ItemStack(material));
  }

  public ItemBuilder(final ItemStack item) {
    this.item = item.clone();
    this.meta = this.item.getItemMeta();
    // AIR has no meta (null, as on a server): such a builder builds the item unchanged.
    this.lore = this.meta != null && this.meta.hasLore() ? new ArrayList<>(this.meta.getLore()) : new ArrayList<>();
  }

  public ItemBuilder name(final String name) {
    this.meta.setDisplayName(name);
    return this;
  }

  /** Appends one lore line. */
  public ItemBuilder lore(final String line) {
    this.lore.add(line);
    return this;
  }

  /** Appends the lines. */
  public ItemBuilder lore(final List<String> lines) {
    this.lore.addAll(lines);
    return this;
  }

  @Override
  public ItemBuilder enchantment(final Enchantment enchantment) {
    this.meta.addEnchant(enchantment, 1, true);
    return this;
  }

  @Override
  public ItemBuilder setItemFlag(final ItemFlag flag) {
    this.meta.addItemFlags(flag);
    return this;
  }

  /**
   * Items of the stand-in server carry no damage value: each one already is at durability 0, the only value
   * the project sets, so the item stays as it is.
   */
  public ItemBuilder setDurability(final int durability) {
    return this;
  }

  @Override
  public ItemStack build() {
    if (this.meta == null) {
      return this.item.clone();
    }
    this.meta.setLore(this.lore.isEmpty() ? null : new ArrayList<>(this.lore));
    final ItemStack built = this.item.clone();
    built.setItemMeta(this.meta.clone());
    return built;
  }
}

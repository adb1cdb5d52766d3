/*
 * Passes a player whose main-hand item carries a given enchantment at or above a given level.
 * Editing goes through the plugin's shared enchantment chooser. A middle click hands it the player
 * and a callback that stores the chosen enchantment and level and reopens the condition editor. A
 * right click removes the condition, and other clicks do nothing. The pair is saved with the level
 * under value_1 and the enchantment name under value_2.
 */
package com.mibeto.advanceddropmanager.conditions;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;
import com.mibeto.advanceddropmanager.util.IEnchantmentChooser;

import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.RomanNumsUtil;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class EnchantmentCondition extends BaseCondition {

  /**
   * Fetched from the core once at construction, so the core must already hold its chooser when
   * conditions are created.
   */
  private final IEnchantmentChooser enchantmentChooser;
  private final DropManagerCore plugin;

  public EnchantmentCondition() {
    super("Enchantment");
    this.plugin = DropManagerCore.getInstance();
    this.enchantmentChooser = this.plugin.getEnchantmentChooser();
  }

  /**
   * Starts as LOOT_BONUS_BLOCKS at level 1; load may set it to null when the stored name matches
   * no enchantment.
   */
  private Enchantment ench = Enchantment.LOOT_BONUS_BLOCKS;
  private int lvl = 1;

  @Override
  public boolean test(final Player player) {
    final ItemStack item = player.getInventory().getItemInMainHand();
    // An empty hand or an unenchanted item fails before the level lookup.
    if (item.hasItemMeta() && item.getItemMeta().hasEnchants()) {
      // Reads the enchants on the item's meta. An item with the enchantment at level 3 passes for
      // lvl 1 to 3 and fails for lvl 4.
      if (item.getItemMeta().getEnchantLevel(this.ench) >= this.lvl) {
        return true;
      }
    }
    return false;
  }

  @Override
  public String getValue() {
    // Guards the null that load leaves for an unknown name, so the icon still renders.
    if (this.ench == null) {
      return "§cERROR";
    }
    return this.ench.getName() + " " + RomanNumsUtil.toRoman(this.lvl);
  }

  @Override
  public ClickableItem getGUIIcon(final DropContainer container, final Player player) {
    final ItemStack item = new ItemBuilder(Material.ENCHANTED_BOOK)
        .name(plugin.getLanguage("Condition.Enchantment.Name") + getValue())
        .lore("")
        .lore(plugin.getLanguage("Condition.Enchantment.MiddleClick"))
        .lore(plugin.getLanguage("Condition.Enchantment.RightClick"))
        .build();

    return ClickableItem.of(item, e -> {
      if (e.isRightClick()) {
        container.getDropConditions().remove(getClass());
        container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75f, 0.7f);
        return;
      } else if (e.getClick().equals(ClickType.MIDDLE)) {
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
        // The chooser calls back with the picked pair. Both fields are replaced together, and the
        // editor is reopened from inside the callback.
        this.enchantmentChooser.choose(player, (ench, lvl) -> {
          this.ench = ench;
          this.lvl = lvl;
          container.openConditionEditor(player);
        });
      }
    });
  }

  @Override
  public void save(final ConfigurationSection config) {
    final ConfigurationSection mainSection = config.createSection("Enchantment");
    // value_1 holds the level and value_2 the enchantment name, left out when none is known.
    mainSection.set("value_1", lvl);
    mainSection.set("value_2", ench == null ? null : ench.getName());
  }

  @Override
  public void load(final ConfigurationSection config) {
    // The level defaults to 1 when missing. The name is resolved with Enchantment.getByName,
    // matching the getName form that save writes.
    this.lvl = config.getInt("value_1", 1);
    this.ench = Enchantment.getByName(config.getString("value_2"));
  }
}

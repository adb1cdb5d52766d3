/*
 * Shows a GUI listing every enchantment the server knows, asks for a level in an anvil text field,
 * and hands the pair to a callback from the caller. choose stores the callback under the
 * "consumer" key before opening, and the shared provider's init reads it back for that viewer, so
 * one static GUI serves all players. Each enchantment shows an icon from a fixed table, or stone
 * when it has none.
 */
package com.mibeto.advanceddropmanager.util;

import com.google.common.collect.ImmutableMap;

import java.util.function.BiConsumer;

import net.crytec.api.itemstack.ItemBuilder;
import net.crytec.api.smartInv.ClickableItem;
import net.crytec.api.smartInv.SmartInventory;
import net.crytec.api.smartInv.content.InventoryContents;
import net.crytec.api.smartInv.content.InventoryProvider;
import net.crytec.api.util.UtilMath;
import net.crytec.api.util.UtilPlayer;
import net.crytec.api.util.anvilgui.AnvilGUI;
import net.crytec.api.util.language.LanguageHelper;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;

public class EnchantmentChooser {

  /**
   * Protected and empty: callers use only the static members, so no instance is needed.
   */
  protected EnchantmentChooser() {
  }

  /**
   * Icon per enchantment for the menu. Several enchantments may share a material, as the three
   * crossbow ones do, and any enchantment missing here is shown as stone in init.
   */
  private static final ImmutableMap<Enchantment, Material> MATERIAL_MAP = ImmutableMap.<Enchantment, Material>builder()
      .put(Enchantment.ARROW_DAMAGE, Material.BOW)
      .put(Enchantment.ARROW_FIRE, Material.BLAZE_ROD)
      .put(Enchantment.ARROW_INFINITE, Material.ARROW)
      .put(Enchantment.ARROW_KNOCKBACK, Material.QUARTZ)
      .put(Enchantment.MULTISHOT, Material.CROSSBOW)
      .put(Enchantment.PIERCING, Material.CROSSBOW)
      .put(Enchantment.QUICK_CHARGE, Material.CROSSBOW)

      .put(Enchantment.DAMAGE_ALL, Material.DIAMOND_SWORD)
      .put(Enchantment.DAMAGE_ARTHROPODS, Material.SPIDER_EYE)
      .put(Enchantment.DAMAGE_UNDEAD, Material.ZOMBIE_HEAD)
      .put(Enchantment.FIRE_ASPECT, Material.BLAZE_POWDER)
      .put(Enchantment.KNOCKBACK, Material.STICK)
      .put(Enchantment.LOOT_BONUS_MOBS, Material.GOLDEN_SWORD)
      .put(Enchantment.SWEEPING_EDGE, Material.IRON_SWORD)

      .put(Enchantment.WATER_WORKER, Material.WATER_BUCKET)
      .put(Enchantment.DEPTH_STRIDER, Material.CHAINMAIL_BOOTS)
      .put(Enchantment.FROST_WALKER, Material.LEATHER_BOOTS)
      .put(Enchantment.OXYGEN, Material.TURTLE_HELMET)

      .put(Enchantment.IMPALING, Material.TRIDENT)
      .put(Enchantment.RIPTIDE, Material.TROPICAL_FISH_BUCKET)
      .put(Enchantment.CHANNELING, Material.BEACON)
      .put(Enchantment.LOYALTY, Material.NAME_TAG)

      .put(Enchantment.LUCK, Material.RABBIT_FOOT)
      .put(Enchantment.LURE, Material.FISHING_ROD)

      .put(Enchantment.DIG_SPEED, Material.IRON_SHOVEL)
      .put(Enchantment.DURABILITY, Material.IRON_BLOCK)
      .put(Enchantment.SILK_TOUCH, Material.GRASS_BLOCK)
      .put(Enchantment.LOOT_BONUS_BLOCKS, Material.GOLDEN_PICKAXE)
      .put(Enchantment.MENDING, Material.ANVIL)

      .put(Enchantment.PROTECTION_ENVIRONMENTAL, Material.DIAMOND_CHESTPLATE)
      .put(Enchantment.PROTECTION_EXPLOSIONS, Material.TNT)
      .put(Enchantment.PROTECTION_FALL, Material.FEATHER)
      .put(Enchantment.PROTECTION_FIRE, Material.MAGMA_CREAM)
      .put(Enchantment.PROTECTION_PROJECTILE, Material.IRON_CHESTPLATE)
      .put(Enchantment.THORNS, Material.DEAD_BUSH)

      .put(Enchantment.BINDING_CURSE, Material.LEAD)
      .put(Enchantment.VANISHING_CURSE, Material.END_CRYSTAL)
      .build();

  /**
   * Built once when the class loads and shared by all viewers; per-player state travels only
   * through the contents properties.
   */
  private static final SmartInventory ENCHANT_CHOOSE_GUI = SmartInventory.builder().title("Enchantments").size(5).provider(new InventoryProvider() {
    @Override
    public void init(final Player player, final InventoryContents contents) {
      // Set through data in choose before the GUI opens, so each viewer gets the callback passed
      // for that opening.
      final BiConsumer<Enchantment, Integer> consumer = contents.property("consumer");

      // Buttons are added in the order Enchantment.values() returns.
      for (final Enchantment ench : Enchantment.values()) {
        contents.add(ClickableItem.of(
            new ItemBuilder(MATERIAL_MAP.getOrDefault(ench, Material.STONE))
                .name(LanguageHelper.getEnchantment(ench))
                .build(), event -> {

                  UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);

                  // Ask for the enchantment level; invalid input reopens the selection.
                  new AnvilGUI(player, "1", (pl, in) -> {

                    // Input that parses as an int, e.g. "3", reaches the callback as (ench, 3)
                    // with a louder note. Anything else, e.g. "abc", goes back to the enchantment
                    // list with a softer note instead.
                    if (UtilMath.isInt(in)) {
                      consumer.accept(ench, Integer.parseInt(in));
                      UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 1, 0.8F);
                    } else {
                      reOpen(player, contents);
                      UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.8F, 0.8F);
                    }
                    return null;
                  });
                }));
      }
    }
  }).build();

  /**
   * Entry point: opens the menu for the player and attaches the callback, which runs only after a
   * numeric level is entered.
   */
  public static final void choose(final Player player, final BiConsumer<Enchantment, Integer> consumer) {
    ENCHANT_CHOOSE_GUI.openFor(player).data("consumer", consumer).open();
  }
}

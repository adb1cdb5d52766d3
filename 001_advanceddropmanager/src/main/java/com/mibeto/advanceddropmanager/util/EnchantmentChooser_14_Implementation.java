/*
 * Lets a player choose an enchantment and then a level, delivering both to a callback. choose()
 * opens this instance's menu and stores the callback under the "consumer" property. The provider's
 * init reads that callback back and adds a clickable icon for each Enchantment.values() entry,
 * with icons looked up in materialMap. Clicking an icon plays a click sound and opens an anvil
 * prompt prefilled with "1". Integer text is passed with that enchantment to the callback, while
 * any other text reopens the menu.
 */
package com.mibeto.advanceddropmanager.util;

import com.google.common.collect.ImmutableMap;

import java.util.function.BiConsumer;

import net.crytec.phoenix.api.PhoenixAPI;
import net.crytec.phoenix.api.implementation.AnvilGUI;
import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.inventory.SmartInventory;
import net.crytec.phoenix.api.inventory.content.InventoryContents;
import net.crytec.phoenix.api.inventory.content.InventoryProvider;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.UtilMath;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;

/**
 * Unlike a static setup, each object owns its map and menu, so two instances open separate menu
 * objects.
 */
public class EnchantmentChooser_14_Implementation implements IEnchantmentChooser {

  /**
   * These are instance fields, so each instance builds its own map and menu. Three crossbow
   * enchantments share the CROSSBOW icon. ImmutableMap rejects only duplicate keys, not duplicate
   * values.
   */
  private final ImmutableMap<Enchantment, Material> materialMap = ImmutableMap.<Enchantment, Material>builder()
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
   * The anonymous provider reads materialMap through the enclosing instance, so each menu shows
   * the icons of the instance that built it. The callback arrives per open through properties, not
   * through a field.
   */
  private final SmartInventory enchantChooseGui = SmartInventory.builder()
    .title("Enchantments")
    .size(5)
    .provider(new InventoryProvider() {
      // Called when the menu opens for a player. Icons are added in Enchantment.values() order and
      // named by PhoenixAPI's language helper.
      @Override
      public void init(Player player, InventoryContents contents) {
        // The key must match the one set in choose().
        BiConsumer<Enchantment, Integer> consumer = contents.property("consumer");
        // Any enchantment missing from materialMap falls back to a STONE icon.
        for (Enchantment ench : Enchantment.values()) {
          // The lambda captures this loop's ench, so each icon always reports its own enchantment
          // to the callback.
          contents.add(ClickableItem.of(new ItemBuilder(materialMap.getOrDefault(ench, Material.STONE)).name(PhoenixAPI.get().getLanguageHelper().getEnchantment(ench)).build(), (event) -> {
            UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75F, 1.2F);
            // Ask for the enchantment level; invalid input reopens the selection
            new AnvilGUI(player, "1", (anvilPlayer, input) -> {
              // Only text that isInt accepts reaches parseInt, and the number is passed on without
              // any range check. For example, "3" calls consumer.accept(ench, 3).
              if (UtilMath.isInt(input)) {
                consumer.accept(ench, Integer.parseInt(input));
                UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 1F, 0.8F);
              } else {
                // Any other text, for example "ten", reopens the menu with the same contents and
                // plays a quieter note, and the callback is not called.
                reOpen(player, contents);
                UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.8F, 0.8F);
              }
              return null;
            });
          }));
        }
      }
    }).build();

  @Override
  public void choose(Player player, BiConsumer<Enchantment, Integer> consumer) {
    // Returns once the menu is open, and the callback fires later from the anvil handler. The key
    // and value arrays pair by index, binding "consumer" to the callback.
    enchantChooseGui.open(player, new String[]{"consumer"}, new Object[]{consumer});
  }
}

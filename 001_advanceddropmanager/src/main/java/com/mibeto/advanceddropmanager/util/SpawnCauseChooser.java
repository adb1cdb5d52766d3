/*
 * Lets a player pick a creature spawn reason from one shared, statically built menu, each reason
 * shown with an item that hints at it. Per-open state travels through inventory properties: choose
 * passes the callback and the current reason, and init reads them back when the menu is drawn, so
 * the single static GUI can serve many players with different callbacks. Clicking a button calls
 * the callback and then plays a click sound.
 */
package com.mibeto.advanceddropmanager.util;

import com.google.common.collect.ImmutableMap;

import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.inventory.SmartInventory;
import net.crytec.phoenix.api.inventory.content.InventoryContents;
import net.crytec.phoenix.api.inventory.content.InventoryProvider;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.item.ItemFactory;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.CreatureSpawnEvent.SpawnReason;
import org.bukkit.inventory.ItemFlag;

public class SpawnCauseChooser {

  /**
   * A Utility class. Should not be instantiated.
   */
  protected SpawnCauseChooser() {
  }

  /**
   * Icon per spawn reason; reasons without an entry are drawn with a spawner instead.
   */
  private static final ImmutableMap<SpawnReason, Material> REASON_MAP = ImmutableMap.<SpawnReason, Material>builder()
      .put(SpawnReason.BREEDING, Material.WHEAT)
      .put(SpawnReason.BUILD_IRONGOLEM, Material.IRON_BLOCK)
      .put(SpawnReason.BUILD_SNOWMAN, Material.SNOW_BLOCK)
      .put(SpawnReason.BUILD_WITHER, Material.SOUL_SAND)
      .put(SpawnReason.CURED, Material.GOLDEN_APPLE)
      .put(SpawnReason.CUSTOM, Material.STRUCTURE_BLOCK)
      .put(SpawnReason.DEFAULT, Material.CRAFTING_TABLE)
      .put(SpawnReason.DISPENSE_EGG, Material.DISPENSER)
      .put(SpawnReason.DROWNED, Material.WATER_BUCKET)
      .put(SpawnReason.EGG, Material.EGG)
      .put(SpawnReason.ENDER_PEARL, Material.ENDER_PEARL)
      .put(SpawnReason.INFECTION, Material.POISONOUS_POTATO)
      .put(SpawnReason.JOCKEY, Material.SKELETON_SKULL)
      .put(SpawnReason.LIGHTNING, Material.TRIDENT)
      .put(SpawnReason.MOUNT, Material.SADDLE)
      .put(SpawnReason.NATURAL, Material.GRASS_BLOCK)
      .put(SpawnReason.NETHER_PORTAL, Material.OBSIDIAN)
      .put(SpawnReason.OCELOT_BABY, Material.OCELOT_SPAWN_EGG)
      .put(SpawnReason.REINFORCEMENTS, Material.ZOMBIE_HEAD)
      .put(SpawnReason.SHEARED, Material.SHEARS)
      .put(SpawnReason.SHOULDER_ENTITY, Material.PURPUR_PILLAR)
      .put(SpawnReason.SILVERFISH_BLOCK, Material.CHISELED_STONE_BRICKS)
      .put(SpawnReason.SLIME_SPLIT, Material.SLIME_BLOCK)
      .put(SpawnReason.SPAWNER, Material.SPAWNER)
      .put(SpawnReason.SPAWNER_EGG, Material.SKELETON_SPAWN_EGG)
      .put(SpawnReason.TRAP, Material.TRIPWIRE_HOOK)
      .put(SpawnReason.VILLAGE_DEFENSE, Material.IRON_SWORD)
      .put(SpawnReason.VILLAGE_INVASION, Material.GRAY_BANNER)
      .build();

  /**
   * Built once when the class loads and holds no per-player data, which is why the callback and
   * the selection arrive as properties.
   */
  private static final SmartInventory SPAWN_REASON_CHOOSE_GUI = SmartInventory.builder()
      .title("SPAWN_REASON")
      .size(5)
      .provider(new InventoryProvider() {
        @Override
        public void init(final Player player, final InventoryContents contents) {
          // Both names must match the keys set in choose; currentReason may be null when nothing
          // is preselected.
          final Consumer<SpawnReason> reasonConsumer = contents.property("reasonConsumer");
          final SpawnReason currentReason = contents.property("currentReason");
          // Iterates every value of the enum rather than the map, so each reason gets a button
          // even if it has no icon.
          for (final SpawnReason reason : SpawnReason.values()) {
            Material mat = REASON_MAP.get(reason);
            if (mat == null) {
              mat = Material.SPAWNER;
            }

            final ItemFactory item = new ItemBuilder(mat).name("§6" + reason.toString());
            // Marks the preselected reason by adding an enchantment and hiding its listing, which
            // gives the item a glint without an enchantment line; with a null current reason no
            // item is marked.
            if (currentReason != null && currentReason.equals(reason)) {
              item.enchantment(Enchantment.ARROW_DAMAGE);
              item.setItemFlag(ItemFlag.HIDE_ENCHANTS);
            }
            contents.add(ClickableItem.of(item.build(), event -> {
              reasonConsumer.accept(reason);
              UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
            }));
          }
        }
      }).build();

  public static final void choose(final Player player, final Consumer<SpawnReason> consumer,
      @Nullable final SpawnReason currentReason) {
    // The two arrays are parallel: the name at each index pairs with the value at the same index.
    SPAWN_REASON_CHOOSE_GUI.open(player, new String[]{"reasonConsumer", "currentReason"},
        new Object[]{consumer, currentReason});
  }


}

/*
 * Passes a player only while the block they stand in lies in one configured biome, which is PLAINS
 * until changed. In the GUI icon, a right click removes the condition, and any other click opens
 * an anvil text prompt pre-filled with the current biome name. A valid name replaces the stored
 * biome, anything else is reported to the player, and in both cases the condition editor reopens a
 * tick later. The biome round-trips through config as its enum name under "value".
 */
package com.mibeto.advanceddropmanager.conditions;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;

import net.crytec.phoenix.api.implementation.AnvilGUI;
import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.UtilPlayer;
import net.crytec.shaded.org.apache.lang3.EnumUtils;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Biome;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class BiomeCondition extends BaseCondition {

  private final DropManagerCore plugin;

  public BiomeCondition() {
    super("Biome");
    this.plugin = DropManagerCore.getInstance();
  }

  private Biome biome = Biome.PLAINS;

  @Override
  public boolean test(final Player player) {
    return player.getLocation().getBlock().getBiome().equals(this.biome);
  }

  @Override
  public String getValue() {
    return biome.toString();
  }

  @Override
  public ClickableItem getGUIIcon(final DropContainer container, final Player player) {
    final ItemStack item = new ItemBuilder(Material.GRASS_BLOCK)
        .name(plugin.getLanguage("Condition.Biome.Name") + getValue())
        .lore("")
        .lore(plugin.getLanguage("Condition.Biome.LeftClick"))
        .lore(plugin.getLanguage("Condition.Biome.RightClick"))
        .build();

    return ClickableItem.of(item, e -> {
      // A right click deletes the condition from the container and reopens the editor; every other
      // click type falls to the edit branch.
      if (e.isRightClick()) {
        container.getDropConditions().remove(getClass());
        container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75f, 0.7f);
        return;
      } else {
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
        new AnvilGUI(player, biome.toString(), (p, reply) -> {
              // EnumUtils checks the exact constant name case-sensitively, so "plains" is rejected
              // while "PLAINS" is accepted. This guard keeps Biome.valueOf below from throwing.
              if (EnumUtils.isValidEnum(Biome.class, reply)) {
                this.biome = Biome.valueOf(reply);
                // A rising two-note cue (pitch 0.8, then 1.0 five ticks later) marks success; the
                // error branch plays the same notes in falling order.
                UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f);
                Bukkit.getScheduler()
                    .runTaskLater(plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f), 5);
              } else {
                UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f);
                Bukkit.getScheduler()
                    .runTaskLater(plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f), 5);
                player.sendMessage(plugin.getPrefix() + plugin.getLanguage("Condition.Biome.Error_01").replace("%reply%", reply));
              }
              // Deferred by one tick so the editor opens after this anvil callback has returned.
              Bukkit.getScheduler().runTaskLater(plugin, () -> container.openConditionEditor(player), 1);
              return null;
            }
        );
      }
    });
  }

  @Override
  public void save(final ConfigurationSection config) {
    final ConfigurationSection mainSection = config.createSection("Biome");
    mainSection.set("value", biome.toString());
  }

  @Override
  public void load(final ConfigurationSection config) {
    // Biome.valueOf throws if "value" is missing or not an exact constant name, so a bad entry
    // fails here instead of falling back to PLAINS.
    this.biome = Biome.valueOf(config.getString("value"));
  }
}

/*
 * Passes a player only when they are strictly farther than a set distance from their own world's
 * spawn point. The threshold is kept squared, so the test can compare against
 * Location.distanceSquared without a square root. The GUI shows and edits the plain distance and
 * converts on each side. A right click removes the condition, other clicks open an anvil prompt,
 * and the editor reopens one tick after the reply.
 */
package com.mibeto.advanceddropmanager.conditions;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;

import net.crytec.phoenix.api.implementation.AnvilGUI;
import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.UtilMath;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class DistanceCondition extends BaseCondition {

  private final DropManagerCore plugin;

  public DistanceCondition() {
    super("Distance");
    this.plugin = DropManagerCore.getInstance();
  }

  /**
   * Squared block distance; the default of 1,000,000 equals 1000 blocks.
   */
  private double distSq = 1_000_000D;

  @Override
  public boolean test(final Player player) {
    // The spawn comes from the player's own world, so both locations always share a world.
    final Location spawn = player.getWorld().getSpawnLocation();
    // The comparison is strict. With distSq 2500 (50 blocks), a player exactly 50 blocks away
    // gives 2500 and fails, while one at 60 blocks gives 3600 and passes.
    if (distSq < player.getLocation().distanceSquared(spawn)) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public String getValue() {
    // Converts back for display, so the default shows "1000.0".
    return "" + Math.sqrt(distSq);
  }

  @Override
  public ClickableItem getGUIIcon(final DropContainer container, final Player player) {
    final ItemStack item = new ItemBuilder(Material.LEATHER_BOOTS)
        .name(plugin.getLanguage("Condition.Distance.Name") + getValue())
        .lore("")
        .lore(plugin.getLanguage("Condition.Distance.LeftClick"))
        .lore(plugin.getLanguage("Condition.Distance.RightClick"))
        .build();

    return ClickableItem.of(item, e -> {
      if (e.isRightClick()) {
        container.getDropConditions().remove(getClass());
        container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75f, 0.7f);
        return;
      } else {
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
        new AnvilGUI(player, Math.sqrt(distSq) + "", (p, reply) -> {
              if (UtilMath.isDouble(reply)) {
                double dist = Double.parseDouble(reply);
                // Squaring drops the sign, so a reply of -50 stores the same 2500 as a reply of
                // 50.
                distSq = dist * dist;
                UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f);
                Bukkit.getScheduler()
                    .runTaskLater(plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f), 5);
              } else {
                UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f);
                Bukkit.getScheduler()
                    .runTaskLater(plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f), 5);
                player.sendMessage(plugin.getPrefix() + plugin.getLanguage("Condition.Distance.Error_01").replace("%reply%", reply));
              }
              Bukkit.getScheduler().runTaskLater(plugin, () -> container.openConditionEditor(player), 1);
              return null;
            }
        );
      }
    });
  }

  @Override
  public void save(final ConfigurationSection config) {
    final ConfigurationSection mainSection = config.createSection("Distance");
    // Written squared, so editing the file by hand needs the squared distance, for example 10000
    // for 100 blocks.
    mainSection.set("value", distSq);
  }

  @Override
  public void load(final ConfigurationSection config) {
    // A missing "value" falls back to the same 1000-block default as a new condition.
    this.distSq = config.getDouble("value", 1_000_000D);
  }
}

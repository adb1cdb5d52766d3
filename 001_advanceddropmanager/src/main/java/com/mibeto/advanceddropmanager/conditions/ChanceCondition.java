/*
 * Passes a player at random with a configurable percentage, drawing a fresh roll on every test
 * call. The icon shows the percentage. A right click removes the condition from its container, and
 * any other click opens an anvil prompt whose numeric reply becomes the new percentage. The
 * condition editor reopens a tick after the reply, and the percentage is saved as a plain double
 * under "value".
 */
package com.mibeto.advanceddropmanager.conditions;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;

import java.util.concurrent.ThreadLocalRandom;

import net.crytec.phoenix.api.implementation.AnvilGUI;
import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.UtilMath;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ChanceCondition extends BaseCondition {

  private final DropManagerCore plugin;

  public ChanceCondition() {
    super("Chance");
    this.plugin = DropManagerCore.getInstance();
  }

  /**
   * A percentage on the 0 to 100 scale, 100 by default. Nothing clamps it, so values above 100
   * always pass and values at or below 0 never do.
   */
  private double chance = 100.00;

  @Override
  public boolean test(final Player player) {
    // The roll is uniform in [0, 100). With chance 25, a roll of 24.9 passes and 25.0 fails,
    // giving a 25% pass rate; chance 100 passes every roll.
    if (ThreadLocalRandom.current().nextDouble(100D) < chance) {
      return true;
    } else {
      return false;
    }
  }

  @Override
  public String getValue() {
    return chance + "%";
  }

  @Override
  public ClickableItem getGUIIcon(final DropContainer container, final Player player) {
    final ItemStack item = new ItemBuilder(Material.COOKIE)
        .name(plugin.getLanguage("Condition.Chance.Name") + getValue())
        .lore("")
        .lore(plugin.getLanguage("Condition.Chance.LeftClick"))
        .lore(plugin.getLanguage("Condition.Chance.RightClick"))
        .build();

    return ClickableItem.of(item, e -> {
      if (e.isRightClick()) {
        container.getDropConditions().remove(getClass());
        container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75f, 0.7f);
        return;
      } else {
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
        new AnvilGUI(player, chance + "", (p, reply) -> {
              // Only the parse is checked, so any double, including negatives or values over 100,
              // is accepted as typed.
              if (UtilMath.isDouble(reply)) {
                chance = Double.parseDouble(reply);
                UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f);
                Bukkit.getScheduler()
                    .runTaskLater(plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f), 5);
              } else {
                UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f);
                Bukkit.getScheduler()
                    .runTaskLater(plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f), 5);
                // %reply% is replaced with the raw text the player typed.
                player.sendMessage(plugin.getPrefix() + plugin.getLanguage("Condition.Chance.Error_01").replace("%reply%", reply));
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
    final ConfigurationSection mainSection = config.createSection("Chance");
    mainSection.set("value", chance);
  }

  @Override
  public void load(final ConfigurationSection config) {
    // A missing "value" falls back to 0, which never passes, unlike the in-memory default of 100
    // used for a newly added condition.
    this.chance = config.getDouble("value", 0D);
  }
}

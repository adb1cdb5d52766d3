/*
 * Gates a drop on the player's experience level being at least a stored minimum, which the
 * constructor sets to 10. On the editor icon, a right click removes the condition, and any other
 * click opens an anvil prompt whose integer reply replaces the minimum; any other reply gets a
 * prefixed error message. Both outcomes reopen the container's condition editor a tick later. save
 * writes the minimum under a new "PlayerLevel" section, and load reads "value" from the section it
 * receives, so it expects that section, not its parent.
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
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerLevelCondition extends BaseCondition {

  public PlayerLevelCondition() {
    super("PlayerLevel");
    this.lvl = 10;
  }

  private final DropManagerCore plugin = DropManagerCore.getInstance();
  /**
   * Has no initializer; the constructor body assigns 10 after the field initializers have run.
   */
  private int lvl;

  @Override
  public boolean test(final Player player) {
    // Uses the experience level, not total experience points: with the minimum at 10, a level 9
    // player fails and a level 10 player passes.
    if (player.getLevel() >= this.lvl) {
      return true;
    }
    return false;
  }

  @Override
  public String getValue() {
    return this.lvl + "";
  }

  @Override
  public ClickableItem getGUIIcon(final DropContainer container, final Player player) {
    ItemStack item = new ItemBuilder(Material.EXPERIENCE_BOTTLE)
        .name(this.plugin.getLanguage("Condition.PlayerLevel.Name") + this.getValue())
        .lore("")
        .lore(this.plugin.getLanguage("Condition.PlayerLevel.LeftClick"))
        .lore(this.plugin.getLanguage("Condition.PlayerLevel.RightClick"))
        .build();
    return ClickableItem.of(item, e -> {
      if (e.isRightClick()) {
        container.getDropConditions().remove(this.getClass());
        container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75f, 0.7f);
      } else {
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
        new AnvilGUI(player, this.lvl + "", (pl, reply) -> {
          if (UtilMath.isInt(reply)) {
            this.lvl = Integer.parseInt(reply);
            UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f);
            // The second note follows 5 ticks later. A higher second pitch marks success, and the
            // else branch plays the same pair in reverse for a rejected reply.
            Bukkit.getScheduler().runTaskLater(this.plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f), 5L);
          } else {
            player.sendMessage(this.plugin.getPrefix() + this.plugin.getLanguage("Condition.PlayerLevel.Error_01").replace("%reply%", reply));
            UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f);
            Bukkit.getScheduler().runTaskLater(this.plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f), 5L);
          }
          Bukkit.getScheduler().runTaskLater(this.plugin, () -> container.openConditionEditor(player), 1L);
          return null;
        });
      }
    });
  }

  @Override
  public void save(final ConfigurationSection config) {
    ConfigurationSection mainSection = config.createSection("PlayerLevel");
    mainSection.set("value", this.lvl);
  }

  @Override
  public void load(final ConfigurationSection config) {
    // A missing key reads as 0, which any non-negative level meets.
    this.lvl = config.getInt("value");
  }

}

/*
 * Gates a drop on the player's luck attribute, which must be at least a stored threshold that
 * starts at 1.5. getGUIIcon builds the editor icon: a right click removes the condition from its
 * container, and any other click opens an anvil prompt whose numeric reply replaces the threshold;
 * both paths end back in the container's condition editor. save writes the threshold under a new
 * "Luck" section of the config it gets, while load reads "value" straight from the section it
 * receives, so load must be handed that "Luck" section and not its parent.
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
import org.bukkit.attribute.Attribute;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class LuckCondition extends BaseCondition {

  private final DropManagerCore plugin;

  public LuckCondition() {
    super("Luck");
    plugin = DropManagerCore.getInstance();
  }

  private double luck = 1.5;

  @Override
  public boolean test(final Player player) {
    // Compares the attribute's value after modifiers, not its base value; with the threshold at
    // 1.5, a player at 1.0 fails and one at 2.0 passes.
    if (player.getAttribute(Attribute.GENERIC_LUCK).getValue() >= this.luck) {
      return true;
    }
    return false;
  }

  @Override
  public String getValue() {
    return this.luck + "";
  }

  @Override
  public ClickableItem getGUIIcon(final DropContainer container, final Player player) {
    ItemStack item = new ItemBuilder(Material.RABBIT_FOOT)
        .name(this.plugin.getLanguage("Condition.Luck.Name") + this.getValue())
        .lore("")
        .lore(this.plugin.getLanguage("Condition.Luck.LeftClick"))
        .lore(this.plugin.getLanguage("Condition.Luck.RightClick"))
        .build();
    return ClickableItem.of(item, e -> {
      if (e.isRightClick()) {
        container.getDropConditions().remove(this.getClass());
        container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75f, 0.7f);
      } else {
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
        // The prompt is prefilled with the current threshold as text. A reply such as "2.5" is
        // stored, while anything that fails isDouble leaves the threshold unchanged and only sends
        // the error message with the reply filled in.
        new AnvilGUI(player, this.luck + "", (pl, reply) -> {
          if (UtilMath.isDouble(reply)) {
            this.luck = Double.parseDouble(reply);
            UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f);
            Bukkit.getScheduler().runTaskLater(this.plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f), 5L);
          } else {
            UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1.0f);
            Bukkit.getScheduler().runTaskLater(this.plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f), 5L);
            player.sendMessage(this.plugin.getPrefix() + this.plugin.getLanguage("Condition.Luck.Error_01").replace("%reply%", reply));
          }
          // The editor reopens one tick later for valid and invalid replies alike, so the anvil
          // callback has already returned when it opens.
          Bukkit.getScheduler().runTaskLater(this.plugin, () -> container.openConditionEditor(player), 1L);
          return null;
        });
      }
    });
  }

  @Override
  public void save(final ConfigurationSection config) {
    ConfigurationSection mainSection = config.createSection("Luck");
    mainSection.set("value", this.luck);
  }

  @Override
  public void load(final ConfigurationSection config) {
    // A missing "value" key falls back to 20.0, not to the field's initial 1.5.
    this.luck = config.getDouble("value", 20.0);
  }

}

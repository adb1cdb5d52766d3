/*
 * Implements a drop condition that passes when the plugin's advanced-abilities manager confirms
 * the player has the named ability at the stored level. The ability name and level are mutable
 * fields. They are edited in place through the GUI icon's click handlers and persisted by save and
 * load under the keys value_1 and value_2. Each edit reopens the container's condition editor a
 * tick later, so the icon is rebuilt with the new values.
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

public class AdvancedAbilityCondition extends BaseCondition {

  private final DropManagerCore plugin = DropManagerCore.getInstance();
  /**
   * These defaults stay in effect until load or a GUI edit replaces them.
   */
  private int level = 1;
  private String stat = "adrenaline_boost";

  public AdvancedAbilityCondition() {
    super("AdvancedAbility");
  }

  @Override
  public boolean test(final Player player) {
    return this.plugin.getAdvancedAbilitiesManager().hasAdvAbLevel(player, this.stat, this.level);
  }

  @Override
  public String getValue() {
    // With the defaults this gives "adrenaline_boost: 1". The icon name appends the same text.
    return this.stat + ": " + this.level;
  }

  @Override
  public ClickableItem getGUIIcon(final DropContainer container, final Player player) {
    final ItemStack item = new ItemBuilder(Material.ROSE_BUSH)
        .name(this.plugin.getLanguage("Condition.AdvancedAbility.Name") + this.getValue())
        .lore("").lore(this.plugin.getLanguage("Condition.AdvancedAbility.LeftClick"))
        .lore(this.plugin.getLanguage("Condition.AdvancedAbility.MiddleClick"))
        .lore(this.plugin.getLanguage("Condition.AdvancedAbility.RightClick")).build();

    return ClickableItem.of(item, event -> {
      // A right click removes the condition and a left click edits the ability name. Every other
      // click type, middle included, falls to the else branch and edits the level.
      if (event.isRightClick()) {
        // Removal is by this condition's class rather than by instance.
        container.getDropConditions().remove(this.getClass());
        container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75f, 0.7f);
      } else if (event.isLeftClick()) {
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
        new AnvilGUI(player, this.stat, (anvilPlayer, reply) -> {
          // Any text is accepted as the ability name, with no check that it exists.
          this.stat = reply;
          UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f);
          // Plays pitch 0.8 and then 1.0 five ticks later, a rising pair.
          Bukkit.getScheduler().runTaskLater(this.plugin,
              () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1f), 5);

          // The editor is reopened on a scheduled task one tick later rather than inside the anvil
          // callback.
          Bukkit.getScheduler().runTaskLater(this.plugin,
              () -> container.openConditionEditor(player), 1);
          return null;
        });
      } else {
        new AnvilGUI(player, this.level + "", (anvilPlayer, reply) -> {

          // Input that is not an integer leaves the level unchanged. It gets an error with %reply%
          // replaced by the typed text, and the sound pair falls (1.0, then 0.8) instead of
          // rising.
          if (UtilMath.isInt(reply)) {
            // There is no range check, so zero or negative levels are stored as typed.
            this.level = Integer.parseInt(reply);
            UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f);
            Bukkit.getScheduler().runTaskLater(this.plugin,
                () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1f), 5);
          } else {
            player.sendMessage(this.plugin.getLanguage("Condition.AdvancedAbility.Error_02")
                .replace("%reply%", reply));
            UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1f);
            Bukkit.getScheduler().runTaskLater(this.plugin,
                () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f), 5);
          }
          Bukkit.getScheduler().runTaskLater(this.plugin,
              () -> container.openConditionEditor(player), 1);
          return null;
        });
      }
    });
  }

  @Override
  public void save(final ConfigurationSection config) {
    // The values are written into a child section named AdvancedAbility of the given section.
    final ConfigurationSection mainSection = config.createSection("AdvancedAbility");
    mainSection.set("value_1", this.stat);
    mainSection.set("value_2", this.level);
  }

  @Override
  public void load(final ConfigurationSection config) {
    // The keys are read directly from the section received, so the caller must pass the
    // AdvancedAbility child section itself. Missing keys give null for the name and 0 for the
    // level.
    this.stat = config.getString("value_1");
    this.level = config.getInt("value_2");
  }
}

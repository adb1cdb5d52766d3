/*
 * Gates a drop on the player having a chosen SkillAPI class, checked through the plugin's SkillAPI
 * manager. A new instance takes whichever class findAny yields from the manager's class list, and
 * throws NoSuchElementException if that list is empty. On the editor icon, a right click removes
 * the condition, and a left click opens SkillAPIClassChooser, whose callback stores the picked
 * class and reopens the condition editor. save and load persist the class by name under "value_1".
 */
package com.mibeto.advanceddropmanager.conditions;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;
import com.mibeto.advanceddropmanager.util.SkillAPIClassChooser;
import com.sucy.skill.api.classes.RPGClass;

import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.item.ItemFactory;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;

public class SkillAPIClassCondition extends BaseCondition {

  private final DropManagerCore plugin = DropManagerCore.getInstance();
  private RPGClass rpgClass;

  public SkillAPIClassCondition() {
    super("SkillAPIClass");
    this.rpgClass = this.plugin.getSkillAPIManager().getClassInfos().stream().findAny().get();
  }

  @Override
  public boolean test(final Player player) {
    return this.plugin.getSkillAPIManager().hasClass(player, this.rpgClass);
  }

  @Override
  public String getValue() {
    // rpgClass is null after load finds no class for the saved name; the icon then shows ERROR
    // text on a barrier item.
    return this.rpgClass == null ? "§cERROR" : this.rpgClass.getName();
  }

  @Override
  public ClickableItem getGUIIcon(final DropContainer container, final Player player) {
    ItemFactory item = new ItemBuilder(this.rpgClass == null ? Material.BARRIER : this.rpgClass.getIcon().getType())
        .name(this.plugin.getLanguage("Condition.SkillAPIClass.Name") + this.getValue())
        .lore("")
        .lore(this.plugin.getLanguage("Condition.SkillAPIClass.LeftClick"))
        .lore(this.plugin.getLanguage("Condition.SkillAPIClass.RightClick"));
    return ClickableItem.of(item.build(), e -> {
      if (e.isRightClick()) {
        container.getDropConditions().remove(this.getClass());
        container.openConditionEditor(player);
        UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75f, 0.7f);
      } else if (e.isLeftClick()) {
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
        SkillAPIClassChooser.choose(player, chosen -> {
          // The editor is reopened directly here, without the one-tick delay that the anvil
          // prompts use.
          this.rpgClass = chosen;
          container.openConditionEditor(player);
        });
      }
    });
  }

  @Override
  public void save(final ConfigurationSection config) {
    ConfigurationSection mainSection = config.createSection("SkillAPIClass");
    // Only the class name is saved, and load looks the class up again by that name. A class that
    // is no longer known saves no name.
    mainSection.set("value_1", this.rpgClass == null ? null : this.rpgClass.getName());
  }

  @Override
  public void load(final ConfigurationSection config) {
    // A name with no matching class leaves rpgClass null: test fails and getValue shows ERROR.
    this.rpgClass = this.plugin.getSkillAPIManager().getRpgClass(config.getString("value_1")).orElse(null);
  }

}

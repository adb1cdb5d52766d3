/*
 * Same condition editor as for a single container, but it reads and changes the global condition
 * list held by DropManager. Conditions are listed in order through addGUIItem, each with an edit
 * icon whose callbacks either reopen this menu or remove that expression and reopen. Slot 45, the
 * bottom-left of the 54-slot chest, holds the add icon, and there is no back icon.
 */
package com.mibeto.advanceddropmanager.ui;

import com.mibeto.advanceddropmanager.manager.DropManager;
import com.mibeto.smilecore.conditions.PlaceholderExpression;
import com.mibeto.smilecore.guis.AbstractGUIInventory;
import com.mibeto.smilecore.guis.GUIItem;
import com.mibeto.smilecore.language.Translations;
import com.mibeto.smilecore.util.ItemBuilder;
import com.mibeto.smilecore.util.UtilPlayer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class GlobalConditionsUI extends AbstractGUIInventory {

  private final DropManager dropManager;

  @Override
  protected Inventory createInventory(Player forWhom) {
    return Bukkit.createInventory(null, 54, Translations.translate("Global Conditions"));
  }

  @Override
  protected void init(Player forWhom) {
    for(PlaceholderExpression condition : this.dropManager.getExpressionList()) {
      this.addGUIItem(getConditionIcon(condition, forWhom));
    }
    this.setGUIItem(45, this.getConditionAddIcon());
  }

  private GUIItem getConditionAddIcon() {
    return GUIItem.builder()
        .iconCreator(player -> new ItemBuilder(new PlaceholderExpression("0").getIcon()).name(Translations.translate("§6Add condition")).build())
        .eventConsumer(event -> {
          UtilPlayer.playUIClick(event.getWhoClicked());
          // Adds the same example expression used for container conditions, which the player then
          // edits through its icon.
          this.dropManager.addGlobalCondition(new PlaceholderExpression("%player_y% < 100 & %player_y% > 50 & %player_biome% = \"PLAINS\""));
          this.reopen((Player) event.getWhoClicked());
        }).build();
  }

  private GUIItem getConditionIcon(PlaceholderExpression condition, Player player) {
    return condition.getEditIcon(
        () -> this.reopen(player),
        exp -> {
          // Removal goes through DropManager so the global list, not a copy, loses the expression
          // before the menu is rebuilt.
          this.dropManager.removeGlobalCondition(exp);
          this.reopen(player);
        }
    );
  }

  public GlobalConditionsUI(DropManager dropManager) {
    this.dropManager = dropManager;
  }
}

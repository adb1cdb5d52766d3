/*
 * Lists the conditions of one loot container in a 54-slot chest, one edit icon per condition, with
 * add and back icons in the bottom row. Each condition icon comes from
 * PlaceholderExpression.getEditIcon, which gets two callbacks: one reopens this menu, and one
 * removes the given expression from the container and then reopens. The add icon appends a sample
 * expression for the player to edit, and the back icon returns to the container's editor through
 * LootUI.
 */
package com.mibeto.advanceddropmanager.ui;

import com.mibeto.advanceddropmanager.loot.LootContainer;
import com.mibeto.smilecore.conditions.PlaceholderExpression;
import com.mibeto.smilecore.guis.AbstractGUIInventory;
import com.mibeto.smilecore.guis.GUIItem;
import com.mibeto.smilecore.language.Translations;
import com.mibeto.smilecore.util.ItemBuilder;
import com.mibeto.smilecore.util.UtilPlayer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public class ConditionsUI extends AbstractGUIInventory {

  private final LootContainer container;

  @Override
  protected Inventory createInventory(Player forWhom) {
    return Bukkit.createInventory(null, 54, Translations.translate("Conditions"));
  }

  @Override
  protected void init(Player forWhom) {
    // Conditions take slots in list order through addGUIItem, while the fixed icons use explicit
    // slots 45 and 46, the first two of the bottom row.
    for(PlaceholderExpression condition : this.container.getConditions()) {
      this.addGUIItem(getConditionIcon(condition, forWhom));
    }
    this.setGUIItem(46, this.getConditionAddIcon());
    this.setGUIItem(45, this.getBackIcon());
  }

  private GUIItem getBackIcon() {
    return GUIItem.builder()
        .iconCreator(player -> new ItemBuilder(this.container.getIconBaseItem()).name(Translations.translate("§6Back")).build())
        .eventConsumer(event -> {
          UtilPlayer.playUIClick(event.getWhoClicked());
          LootUI.of(this.container).openFor((Player) event.getWhoClicked());
        }).build();
  }

  private GUIItem getConditionAddIcon() {
    return GUIItem.builder()
        .iconCreator(player -> new ItemBuilder(new PlaceholderExpression("0").getIcon()).name(Translations.translate("§6Add condition")).build())
        .eventConsumer(event -> {
          UtilPlayer.playUIClick(event.getWhoClicked());
          // Every new condition starts as this example, which joins three checks with &: player
          // height above 50, player height below 100, and biome PLAINS.
          this.container.addCondition(new PlaceholderExpression("%player_y% < 100 & %player_y% > 50 & %player_biome% = \"PLAINS\""));
          this.reopen((Player) event.getWhoClicked());
        }).build();
  }

  private GUIItem getConditionIcon(PlaceholderExpression condition, Player player) {
    return condition.getEditIcon(
        () -> this.reopen(player),
        exp -> {
          // Receives the expression that its edit icon chose for deletion.
          this.container.removeCondition(exp);
          this.reopen(player);
        }
    );
  }

  public ConditionsUI(LootContainer container) {
    this.container = container;
  }
}

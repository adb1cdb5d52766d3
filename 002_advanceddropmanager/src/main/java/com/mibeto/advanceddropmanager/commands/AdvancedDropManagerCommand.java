/*
 * Defines the /adm command and its aliases through the co.aikar commands framework. Each edit
 * subcommand asks the DropManager given at construction for the loot container keyed by an entity
 * type, block, fishing state, leaf material, mob name or inventory type. It then opens a LootUI on
 * that container for the calling player. Fishing, leaf decay and bartering are gated by
 * UtilSupport.isSupportedVersion and only send a message when it fails. evaluateexpression prints
 * each stage of a PlaceholderExpression for the sender.
 */
package com.mibeto.advanceddropmanager.commands;

import co.aikar.commands.BaseCommand;
import co.aikar.commands.annotation.CommandAlias;
import co.aikar.commands.annotation.CommandCompletion;
import co.aikar.commands.annotation.CommandPermission;
import co.aikar.commands.annotation.HelpCommand;
import co.aikar.commands.annotation.Subcommand;
import co.aikar.commands.annotation.Values;

import com.mibeto.advanceddropmanager.hooks.MythicMobsHook;
import com.mibeto.advanceddropmanager.io.ADMMessage;
import com.mibeto.advanceddropmanager.manager.DropManager;
import com.mibeto.advanceddropmanager.ui.GlobalConditionsUI;
import com.mibeto.advanceddropmanager.ui.LootUI;
import com.mibeto.smilecore.conditions.PlaceholderExpression;
import com.mibeto.smilecore.language.Translations;
import com.mibeto.smilecore.util.UtilSupport;

import java.util.Locale;
import lombok.RequiredArgsConstructor;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerFishEvent;

/**
 * The class-level permission covers every subcommand, and the generated constructor takes the
 * final dropManager field.
 */
@CommandPermission("adm.commands")
@RequiredArgsConstructor
@CommandAlias("advanceddropmanager|dropmanager|adm")
public class AdvancedDropManagerCommand extends BaseCommand {

  private final DropManager dropManager;

  @HelpCommand
  public void onDefault(CommandSender sender) {
    ADMMessage.send(sender, "§fCommands:");
    ADMMessage.send(sender, "/adm globalconditions");
    ADMMessage.send(sender, "/adm evaluateexpression <Expression>");
    ADMMessage.send(sender, "/adm edit mobdrop <EntityType>");
    ADMMessage.send(sender, "/adm edit mobdeath <EntityType>");
    ADMMessage.send(sender, "/adm edit block <BlockType>");
    ADMMessage.send(sender, "/adm edit mythicmob <MobType>");
    ADMMessage.send(sender, "/adm edit fishing <FishingState>");
    ADMMessage.send(sender, "/adm edit leafdecay <BlockType>");
    ADMMessage.send(sender, "/adm edit piglinbarter");
  }

  @Subcommand("edit mobdrop")
  @CommandCompletion("@EntityType")
  public void onEntityEdit(Player sender, @Values("@EntityType") EntityType entityType) {
    LootUI.of(this.dropManager.ofEntityType(entityType)).openFor(sender);
    ADMMessage.send(sender, Translations.translate("Opened loot for %s").formatted(entityType.toString()));
  }

  @Subcommand("edit mythicmob")
  @CommandCompletion("@MMType")
  public void onEntityEdit(Player sender, @Values("@MMType") String type) {
    // When the hook is off, MMType only offers "Not installed", which passes @Values, so this
    // check returns before ofMythicMob is reached.
    if(!MythicMobsHook.isEnabled()) {
      ADMMessage.send(sender, "MythicMobs is not installed.");
      return;
    }
    LootUI.of(this.dropManager.ofMythicMob(type)).openFor(sender);
    ADMMessage.send(sender, Translations.translate("Opened loot for %s").formatted(type));
  }

  @Subcommand("edit mobdeath")
  @CommandCompletion("@EntityType")
  public void onEntityEditDeath(Player sender, @Values("@EntityType") EntityType entityType) {
    // Death loot comes from ofDeathEntityType, a separate lookup from the mob drop loot used by
    // onEntityEdit.
    LootUI.of(this.dropManager.ofDeathEntityType(entityType)).openFor(sender);
    ADMMessage.send(sender, Translations.translate("Opened loot for %s").formatted(entityType.toString()));
  }

  @Subcommand("edit block")
  @CommandCompletion("@BlockType")
  public void onBlockEdit(Player sender, @Values("@BlockType") Material blockType) {
    LootUI.of(this.dropManager.ofMaterial(blockType)).openFor(sender);
    ADMMessage.send(sender, Translations.translate("Opened loot for %s").formatted(blockType.toString()));
  }

  @Subcommand("edit fishing")
  @CommandCompletion("@FishState")
  public void onFishingEdit(Player sender, @Values("@FishState") PlayerFishEvent.State state) {
    // Fishing, leaf decay and barter editing all stop here with a message when the version check
    // fails, and no UI is opened.
    if(!UtilSupport.isSupportedVersion()) {
      ADMMessage.send(sender, "§cThis feature is preserved for Patreons ^^");
      return;
    }
    LootUI.of(this.dropManager.ofFishingState(state)).openFor(sender);
    ADMMessage.send(sender, Translations.translate("Opened loot for %s").formatted(state.toString()));
  }

  @Subcommand("edit leafdecay")
  @CommandCompletion("@Leaves")
  public void onEditLeaves(Player sender, @Values("@Leaves") Material leafMaterial) {
    if(!UtilSupport.isSupportedVersion()) {
      ADMMessage.send(sender, "§cThis feature is preserved for Patreons ^^");
      return;
    }
    LootUI.of(this.dropManager.ofLeafMaterial(leafMaterial)).openFor(sender);
    // %s formats the Material through its toString, as the other handlers do explicitly.
    ADMMessage.send(sender, Translations.translate("Opened loot for %s").formatted(leafMaterial));
  }

  @Subcommand("edit piglinbarter")
  public void onEditBarter(Player sender) {
    if(!UtilSupport.isSupportedVersion()) {
      ADMMessage.send(sender, "§cThis feature is preserved for Patreons ^^");
      return;
    }
    // Bartering has a single container, so this subcommand takes no argument.
    LootUI.of(this.dropManager.getBarterContainer()).openFor(sender);
    ADMMessage.send(sender, Translations.translate("Opened loot for bartering."));
  }

  @Subcommand("globalconditions")
  public void onGlobalCondition(Player sender) {
    // A fresh GlobalConditionsUI over the same drop manager is made on each call.
    new GlobalConditionsUI(this.dropManager).openFor(sender);
    ADMMessage.send(sender, Translations.translate("Opened global conditions"));
  }

  @Subcommand("edit containerloot")
  @CommandCompletion("@InventoryType")
  public void onContainerLoot(Player sender, @Values("@InventoryType") String type) {
    // "all" passes null to ofLootInventory. Any other value is looked up by constant name in any
    // case, as the allowed-values check accepts it.
    InventoryType invType = type.equalsIgnoreCase("all") ? null : InventoryType.valueOf(type.toUpperCase(Locale.ROOT));
    LootUI.of(this.dropManager.ofLootInventory(invType)).openFor(sender);
    // The raw argument, not the resolved enum, is echoed back, so the player sees exactly what
    // they typed, such as chest or all.
    ADMMessage.send(sender, Translations.translate("Opened loot for %s").formatted(type));
  }

  @Subcommand("evaluateexpression")
  public void onEvaluate(Player sender, String expression) {
    // The expression is parsed once, and the same object is compiled, evaluated and tested for
    // this player in the lines below.
    PlaceholderExpression placeholderExpression = new PlaceholderExpression(expression);
    ADMMessage.send(sender, Translations.translate("§6Original Expression:"));
    ADMMessage.send(sender, "§f%s".formatted(expression));
    ADMMessage.send(sender, Translations.translate("§6Compiled Expression:"));
    ADMMessage.send(sender, "§f%s".formatted(placeholderExpression.getCompiledRepresentation()));
    ADMMessage.send(sender, Translations.translate("§6Evaluated Expression for %s:").formatted(sender.getName()));
    ADMMessage.send(sender, "§f%s".formatted(placeholderExpression.getEvaluatedRepresentation(sender)));
    ADMMessage.send(sender, Translations.translate("§6Outcome:"));
    // evaluate is printed with four decimals and fulfilledBy as text. A result of 2.5, for
    // example, shows as 2.5000 inside the first pair of brackets.
    ADMMessage.send(sender, "§f[§7%.4f§f] -> §f[§7%s§f]".formatted(placeholderExpression.evaluate(sender), placeholderExpression.fulfilledBy(sender)));
  }

}

/*
 * A loot entry that runs a stored command instead of dropping anything. Every apply path, whatever
 * entity, location or inventory it receives, ends in applyTo(Player), which picks the console or
 * the player as sender and dispatches the command. The lore, the names and the command-block icon
 * describe it for display.
 */
package com.mibeto.advanceddropmanager.loot;

import com.mibeto.advanceddropmanager.abstraction.Lootable;
import com.mibeto.smilecore.language.Translations;
import com.mibeto.smilecore.papi.PapiProvider;
import com.mibeto.smilecore.util.ItemBuilder;
import com.mibeto.smilecore.util.UtilSupport;

import java.util.List;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

@NoArgsConstructor
public class CommandLootable implements Lootable {

  @Getter
  @Setter
  private String command;

  @Getter
  @Setter
  private boolean consoleCommand;

  public CommandLootable(String command, boolean consoleCommand) {
    this.command = command;
    this.consoleCommand = consoleCommand;
  }

  @Override
  public void appendTo(Entity entity, Player player) {
    // The entity is ignored; only the player matters for a command.
    applyTo(player);
  }

  @Override
  public void applyTo(Location location, Player player) {
    applyTo(player);
  }

  /**
   * When consoleCommand is true, the console runs the command. Otherwise the given player runs it,
   * and without a player it is not run.
   */
  @Override
  public void applyTo(Player player) {
    if (!isConsoleCommand() && player == null) {
      return;
    }
    CommandSender sender = isConsoleCommand() ? Bukkit.getConsoleSender() : player;
    // Placeholders are filled in against the player only when UtilSupport reports PlaceholderAPI
    // installed; otherwise the command is sent exactly as stored. In console mode the player
    // passed here may be null.
    String replaced = UtilSupport.isPAPIInstalled() ? PapiProvider.replace(command, player) : command;
    Bukkit.dispatchCommand(sender, replaced);
  }

  @Override
  public void applyTo(Inventory inventory, Location dropLoc, Player player) {
    applyTo(dropLoc, player);
  }

  @Override
  public boolean hasLocationApplication() {
    return true;
  }

  @Override
  public boolean hasPlayerApplication() {
    return true;
  }

  @Override
  public boolean hasInventoryApplication() {
    return true;
  }

  @Override
  public List<String> getLoreRepresentation() {
    return List.of(
       "",
       Translations.translate("§7Command to execute."),
       Translations.translate("§7You can use PlaceholderAPI variables"),
       Translations.translate("§7as variables in your command."),
       "",
       Translations.translate("§7You can also specify if the console"),
       Translations.translate("§7or the player should execute this command.")
    );
  }

  @Override
  public String getIconName() {
    // The translated pattern must keep its %s, since the command is inserted with formatted after
    // translation.
    String cmd = isConsoleCommand() ? "§eConsole command: §f%s" : "§ePlayer command: §f%s";
    return Translations.translate(cmd).formatted(command);
  }

  @Override
  public String getTopName() {
    // Same text as getIconName but with the §6 colour instead of §e.
    String cmd = isConsoleCommand() ? "§6Console command: §f%s" : "§6Player command: §f%s";
    return Translations.translate(cmd).formatted(command);
  }

  @Override
  public ItemStack getIconBaseItem() {
    return new ItemBuilder(Material.COMMAND_BLOCK).build();
  }

  @Override
  public int getPriority() {
    // Sits between LootContainer at 100 and ItemLootable at 50.
    return 90;
  }
}

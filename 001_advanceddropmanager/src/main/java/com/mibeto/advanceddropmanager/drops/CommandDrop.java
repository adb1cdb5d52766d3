/*
 * Holds one command that a drop container runs when it releases its drops, with placeholders
 * filled in for the receiving player, and lets it be edited from a GUI icon. The command is read
 * from and written to a config section as its text plus a sender name. The sender decides whether
 * the text is chatted by the player with a leading slash or dispatched from the console. Edits
 * made through the icon change the fields in place and then reopen the parent container's editor
 * so the new state shows.
 */
package com.mibeto.advanceddropmanager.drops;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.manager.PlaceholderParser;
import com.mibeto.advanceddropmanager.util.chatInput.ChatInputManager;

import javax.annotation.Nullable;

import lombok.Getter;

import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemStack;

public class CommandDrop {

  private final DropManagerCore plugin = DropManagerCore.getInstance();

  private final PlaceholderParser parser;

  /**
   * Stored without a leading slash, since release prepends one for player senders; placeholders
   * stay in the stored text and are resolved only at release time.
   */
  private String command;

  private CommandSenderType sender;

  @Getter
  private final DropContainer parent;

  /**
   * Enum.valueOf throws if the Sender key is missing or names no constant, so the section must
   * hold PLAYER or CONSOLE as written by save.
   */
  public CommandDrop(final ConfigurationSection section, final DropContainer parent) {
    this.command = section.getString("Command");
    this.parent = parent;
    parser = DropManagerCore.getInstance().getPlaceholderParser();
    sender = CommandSenderType.valueOf(section.getString("Sender"));
  }

  /**
   * Commands created from plain text default to running as the player.
   */
  public CommandDrop(final String com, final DropContainer parent) {
    command = com;
    this.parent = parent;
    parser = DropManagerCore.getInstance().getPlaceholderParser();
    sender = CommandSenderType.PLAYER;
  }

  /**
   * With no player there is nothing to resolve placeholders against, so nothing runs. A PLAYER
   * command goes through player.chat with a slash and so runs with that player's permissions,
   * while a CONSOLE command is dispatched by the console sender.
   */
  public void release(@Nullable final Player player) {
    if (player == null) {
      return;
    }
    final String cmd = parser.parseString(command, player);
    if (sender.equals(CommandSenderType.PLAYER)) {
      player.chat("/" + cmd);
    } else {
      plugin.getServer().dispatchCommand(plugin.getServer().getConsoleSender(), cmd);
    }
  }

  public void save(final ConfigurationSection section) {
    section.set("Command", command);
    // toString gives the constant name, which the loading constructor turns back into the constant
    // with valueOf.
    section.set("Sender", sender.toString());
  }

  public String getName() {
    return command;
  }

  /**
   * Left click asks for a new command in chat, right click removes this command from its parent,
   * and middle click flips the sender between player and console.
   */
  public ClickableItem getIcon(final Player player) {
    final ItemStack item = new ItemBuilder(plugin.getHeadProvider().get("CommandHead"))
        .name(plugin.getLanguage("CommandDrop")).lore("")
        .lore(plugin.getLanguage("Command") + command)
        .lore(plugin.getLanguage("Sender") + sender.getDisplayName()).lore("")
        .lore(plugin.getLanguage("CommandDropLeft"))
        .lore(plugin.getLanguage("CommandDropMiddle"))
        .lore(plugin.getLanguage("CommandDropRight")).lore("")
        .lore(plugin.getLanguage("CommandDropWrite"))
        .lore(plugin.getLanguage("SupportPlaceholder")).build();
    return ClickableItem.of(item, event -> {
      if (event.isLeftClick()) {
        player.closeInventory();
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
        player.sendMessage("§f-----------------------------");
        player.sendMessage(plugin.getLanguage("WriteCommandWithout"));
        player.sendMessage("§f-----------------------------");
        // The callback replaces the command, then reopens the editor through the scheduler so the
        // inventory opens on the main server thread whatever thread delivers the chat result.
        ChatInputManager.addPlayer(player, result -> {
          command = result;
          UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
          Bukkit.getScheduler().runTask(plugin, () -> parent.openForEdit(player));
        });
      } else if (event.isRightClick()) {
        // Removes this command from the parent's live list, which the next save and every later
        // drop see.
        parent.getCommandDrops().remove(this);
        UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75f, 0.7f);
        parent.openForEdit(player);
      } else if (event.getClick().equals(ClickType.MIDDLE)) {
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
        if (sender.equals(CommandSenderType.CONSOLE)) {
          sender = CommandSenderType.PLAYER;
        } else {
          sender = CommandSenderType.CONSOLE;
        }
        parent.openForEdit(player);
      }
    });
  }

  /**
   * Each constant's path is a language key, looked up on every getDisplayName call, so the shown
   * name follows the current language.
   */
  private enum CommandSenderType {

    PLAYER("Player"),
    CONSOLE("Console");

    private final String path;

    public final String getDisplayName() {
      return DropManagerCore.getInstance().getLanguage(path);
    }

    CommandSenderType(final String s) {
      path = s;
    }
  }

  public void setCommand(final String cmd) {
    command = cmd;
  }

  public String getCommand() {
    return this.command;
  }

}

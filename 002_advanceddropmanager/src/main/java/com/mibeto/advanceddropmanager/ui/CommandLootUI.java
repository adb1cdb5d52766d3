/*
 * Editor menu for one command loot entry, shown in a nine-slot dispenser inventory with the
 * command icon in the centre and a back icon below it. Right-clicking the command icon flips
 * whether the command is sent from the console. Left-clicking it closes the menu and collects a
 * new command from chat. Both paths reopen this menu afterwards, and the back icon returns through
 * LootUI to the editor of the parent container.
 */
package com.mibeto.advanceddropmanager.ui;

import com.mibeto.advanceddropmanager.loot.CommandLootable;
import com.mibeto.advanceddropmanager.loot.LootContainer;
import com.mibeto.smilecore.guis.AbstractGUIInventory;
import com.mibeto.smilecore.guis.GUIItem;
import com.mibeto.smilecore.language.Translations;
import com.mibeto.smilecore.tasks.TaskManager;
import com.mibeto.smilecore.util.ChatInput;
import com.mibeto.smilecore.util.ItemBuilder;
import com.mibeto.smilecore.util.UtilPlayer;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class CommandLootUI extends AbstractGUIInventory {

  /**
   * Container that holds this command entry; it is used only to build the back icon and to
   * navigate back to it.
   */
  private final LootContainer parent;
  private final CommandLootable commandLootable;


  @Override
  protected Inventory createInventory(Player forWhom) {
    return Bukkit.createInventory(null, InventoryType.DISPENSER, Translations.translate("Command Options"));
  }

  @Override
  protected void init(Player forWhom) {
    // Dispenser slots run 0 to 8 in a three-by-three grid, so slot 4 is the centre and slot 7 is
    // the bottom middle.
    this.setGUIItem(4, this.getCommandEditIcon());
    this.setGUIItem(7, this.getBackIcon());
  }

  private GUIItem getBackIcon() {
    return GUIItem.builder()
        .iconCreator(player -> new ItemBuilder(this.parent.getIconBaseItem()).name(Translations.translate("§6Back")).build())
        .eventConsumer(event -> {
          UtilPlayer.playUIClick(event.getWhoClicked());
          LootUI.of(this.parent).openFor((Player) event.getWhoClicked());
        }).build();
  }

  private GUIItem getCommandEditIcon() {
    return GUIItem.builder()
        .iconCreator(player -> new ItemBuilder(this.commandLootable.getIconBaseItem())
            .name(this.commandLootable.getTopName())
            .lore("")
            .lore(Translations.translate("§7Left[§aEdit§7] §7Right[§cChange sender§7]"))
            .build()
        ).eventConsumer(event -> {
          if(event.isRightClick()) {
            // Inverts the console flag and reopens the menu, so the player stays here with the new
            // sender setting.
            this.commandLootable.setConsoleCommand(!this.commandLootable.isConsoleCommand());
            this.reopen((Player) event.getWhoClicked());
          } else if(event.isLeftClick()) {
            Player player = (Player) event.getWhoClicked();
            // The inventory is closed first so the player is free to type in chat.
            player.closeInventory();
            player.sendMessage(Translations.translate("§fThe current command is §e%s").formatted(this.commandLootable.getCommand()));
            player.sendMessage(Translations.translate("§fEnter a new command into chat (without / ):"));
            ChatInput.getInput(player, input -> {
              // Storing the command and reopening run inside TaskManager.runTask rather than
              // directly in the chat callback, so the menu is opened from a scheduled task; the
              // input is stored exactly as typed, which the prompt asks to be without a leading
              // slash.
              TaskManager.runTask(() -> {
                this.commandLootable.setCommand(input);
                this.reopen(player);
              });
            });
          }
          // The click sound plays for every click type, including clicks that are neither left nor
          // right.
          UtilPlayer.playUIClick(event.getWhoClicked());
        }).build();
  }

  public CommandLootUI(LootContainer parent, CommandLootable commandLootable) {
    this.parent = parent;
    this.commandLootable = commandLootable;
  }
}

/*
 * Main editor for a loot container, shown as a 54-slot chest titled with the container's name.
 * Child entries are listed first, then the bottom row gets add, conditions and rename icons. Root
 * containers also get toggles for vanilla drops and vanilla experience, child containers get a
 * back icon to their parent, and both kinds get the selection toggle. Clicking a child opens its
 * type-specific editor through LootUI, clicking an item in the player's own inventory adds it as
 * item loot, and every change made here reopens this menu so its icons are rebuilt from the
 * container's current state.
 */
package com.mibeto.advanceddropmanager.ui;

import com.mibeto.advanceddropmanager.AdvancedDropManager;
import com.mibeto.advanceddropmanager.abstraction.Lootable;
import com.mibeto.advanceddropmanager.io.ADMConfig;
import com.mibeto.advanceddropmanager.loot.ItemLootable;
import com.mibeto.advanceddropmanager.loot.LootContainer;
import com.mibeto.advanceddropmanager.loot.LootSelection;
import com.mibeto.advanceddropmanager.utils.DropManagerHeads;
import com.mibeto.smilecore.SmileCore;
import com.mibeto.smilecore.anvilgui.AnvilGUI;
import com.mibeto.smilecore.conditions.PlaceholderExpression;
import com.mibeto.smilecore.guis.AbstractGUIInventory;
import com.mibeto.smilecore.guis.GUIItem;
import com.mibeto.smilecore.language.Translations;
import com.mibeto.smilecore.tasks.TaskManager;
import com.mibeto.smilecore.util.CustomHeads;
import com.mibeto.smilecore.util.ItemBuilder;
import com.mibeto.smilecore.util.UtilPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class LootContainerUI extends AbstractGUIInventory {

  /**
   * Not final because init replaces it with the parent found on the container itself; LootUI
   * passes the container's optional parent here, which is null for a root container.
   */
  private LootContainer parent;
  private final LootContainer container;

  @Override
  protected Inventory createInventory(Player forWhom) {
    // The title is read each time the inventory is created, so a rename shows once the menu
    // reopens.
    return Bukkit.createInventory(null, 54, this.container.getName());
  }

  @Override
  protected void init(Player forWhom) {
    for(Lootable lootable : this.container.getChildren()) {
      this.addGUIItem(this.createLootIcon(lootable));
    }
    // The bottom row of the 54-slot chest is slots 45 to 53: slot 53 is add, 52 is conditions, and
    // 49, the middle, is rename.
    this.setGUIItem(53, this.createAddIcon());
    this.setGUIItem(52, this.createConditionsIcon());
    this.setGUIItem(49, this.createRenamingIcon());
    // Root containers fill slots 45 to 47 with the two vanilla toggles and the selection, while
    // child containers use 45 for back and 46 for selection.
    if(this.container.isRootContainer()) {
      this.setGUIItem(45, this.createVanillaItemIcon());
      this.setGUIItem(46, this.createVanillaExpIcon());
      this.setGUIItem(47, this.createSelectionIcon());
    } else {
      // When the parent cannot be found, the error is logged and neither the back icon nor the
      // selection icon is placed.
      this.container.getOptionalParent().ifPresentOrElse(parent -> {
        this.parent = parent;
        this.setGUIItem(45, this.createBackIcon());
        this.setGUIItem(46, this.createSelectionIcon());
      }, () -> AdvancedDropManager.log(logger -> logger.severe("Could not find parent container of child container.")));
    }
  }

  private GUIItem createSelectionIcon() {
    return GUIItem.builder()
        .iconCreator(player ->
            new ItemBuilder(this.container.getSelection().getBaseItem().clone())
                .name(this.container.getSelection().getName())
                .lore("")
                .lore(Translations.translate("§7How many elements should be"))
                .lore(Translations.translate("§7dropped when this container"))
                .lore(Translations.translate("§7is triggered."))
                .lore("")
                .lore("§7Click to change")
                .build()
        ).eventConsumer(event -> {
          UtilPlayer.playUIClick(event.getWhoClicked());
          // ALL becomes ONE, and any selection other than ALL becomes ALL.
          this.container.setSelection(this.container.getSelection() == LootSelection.ALL ? LootSelection.ONE : LootSelection.ALL);
          this.reopen((Player) event.getWhoClicked());
        }).build();
  }

  private GUIItem createRenamingIcon() {
    return GUIItem.builder()
        .iconCreator(player ->
            new ItemBuilder(Material.NAME_TAG)
                .name(Translations.translate("§6Rename"))
                .lore()
                .lore(Translations.translate("§7Click this icon to rename"))
                .lore(Translations.translate("§7the current loot container."))
                .build()
        ).eventConsumer(event -> {
          UtilPlayer.playUIClick(event.getWhoClicked());
          // Text entry uses an anvil menu holding a name tag, and the typed text becomes the
          // container's new name.
          new AnvilGUI.Builder()
              .itemLeft(new ItemBuilder(Material.NAME_TAG).build())
              .plugin(SmileCore.getInstance())
              .onComplete((pl, input) -> {
                this.container.setName(input);
                // The reopen is scheduled with TaskManager rather than run inside the completion
                // callback, while the returned response closes the anvil.
                TaskManager.runTask(() -> this.reopen(pl));
                return AnvilGUI.Response.close();
              }).open((Player) event.getWhoClicked());
        }).build();
  }

  private GUIItem createVanillaItemIcon() {
    return GUIItem.builder()
        .iconCreator(player -> {
          // The container stores a disable flag, so enabled is its negation; a lime wool chest
          // head means vanilla drops are on, and a red one means they are off.
          boolean enabled = !this.container.isDisableVanillaDrops();
          ItemStack item = enabled ? DropManagerHeads.LIME_WOOL_CHEST.getItem() : DropManagerHeads.RED_WOOL_CHEST.getItem();
          return new ItemBuilder(item)
              .name(Translations.translate("§6Toggle Vanilla drops"))
              .lore("")
              .lore("§7Enabled: %s".formatted(enabled ? "§aYes" : "§cNo"))
              .lore("")
              .lore(Translations.translate("§7Click this icon to %s".formatted(enabled ? "disable" : "enable")))
              .lore(Translations.translate("§7vanilla drops."))
              .build();
        }).eventConsumer(event -> {
          UtilPlayer.playUIClick(event.getWhoClicked());
          this.container.setDisableVanillaDrops(!this.container.isDisableVanillaDrops());
          this.reopen((Player) event.getWhoClicked());
        }).build();
  }

  private GUIItem createVanillaExpIcon() {
    return GUIItem.builder()
        .iconCreator(player -> {
          boolean enabled = !this.container.isDisableVanillaExp();
          // A full experience bottle shows vanilla experience is on, and an empty glass bottle
          // shows it is off.
          Material mat = enabled ? Material.EXPERIENCE_BOTTLE : Material.GLASS_BOTTLE;
          return new ItemBuilder(mat)
              .name(Translations.translate("§6Toggle Vanilla exp"))
              .lore("")
              .lore("§7Enabled: %s".formatted(enabled ? "§aYes" : "§cNo"))
              .lore("")
              .lore(Translations.translate("§7Click this icon to %s".formatted(enabled ? "disable" : "enable")))
              .lore(Translations.translate("§7vanilla experience."))
              .build();
        }).eventConsumer(event -> {
          UtilPlayer.playUIClick(event.getWhoClicked());
          this.container.setDisableVanillaExp(!this.container.isDisableVanillaExp());
          this.reopen((Player) event.getWhoClicked());
        }).build();
  }

  private GUIItem createAddIcon() {
    return GUIItem.builder()
        .iconCreator(player -> {
          return new ItemBuilder(DropManagerHeads.GREEN_CHEST.getItem())
              .name(Translations.translate("§6Add loot"))
              .lore("")
              .lore(Translations.translate("§7Add on of the loot types or simply"))
              .lore(Translations.translate("§7click on an item within your inventory"))
              .lore(Translations.translate("§7to add it as a loot."))
              .build();
        }).eventConsumer(event -> {
          UtilPlayer.playUIClick(event.getWhoClicked());
          // LootableAddUI gets the container's own ID and a callback; once a loot is chosen, the
          // callback adds it to this container and brings the player back here.
          new LootableAddUI(this.container.getOwnID(), loot -> {
            this.container.addLootable(loot);
            this.reopen((Player) event.getWhoClicked());
          }).openFor((Player) event.getWhoClicked());
        }).build();
  }

  private GUIItem createConditionsIcon() {
    return GUIItem.builder()
        .iconCreator(player -> {
          ItemBuilder builder = new ItemBuilder(CustomHeads.GLOBE.getItem())
              .name(Translations.translate("§6Edit Conditions for this container"))
              .lore("");
          if(this.container.hasConditions()) {
            int counter = 0;
            // Example: with max 3 and five conditions, three expressions are listed and then a
            // "..." line, and with two conditions the loop ends without it. A max of zero or below
            // never equals the counter after its first increment, so every condition is listed.
            int max = ADMConfig.getInstance().getMaxConditionsToDisplay();
            for(PlaceholderExpression condition : this.container.getConditions()) {
              // Each line shows the expression's original text.
              builder.lore(Translations.translate("§f%s").formatted(condition.getOriginal()));
              counter++;
              // Only list up to the configured amount, then hint at the rest
              if(counter == max) {
                builder.lore(Translations.translate("§f..."));
                break;
              }
            }
          } else {
            builder.lore(Translations.translate("§7Currently no conditions"));
          }
          return builder.build();
        }).eventConsumer(event -> {
          UtilPlayer.playUIClick(event.getWhoClicked());
          // The conditions editor receives this container directly, and its back icon returns here
          // through LootUI.
          new ConditionsUI(this.container).openFor((Player) event.getWhoClicked());
        }).build();
  }

  private GUIItem createLootIcon(Lootable lootable) {
    return GUIItem.builder()
        .iconCreator(player -> new ItemBuilder(lootable.getIconBaseItem())
            .name(lootable.getTopName())
            .lore(lootable.getLoreRepresentation())
            .lore("")
            .lore(Translations.translate("§7Left[§aEdit§7] §7Right[§cRemove§7]"))
            .build()
        ).eventConsumer(event -> {
          UtilPlayer.playUIClick(event.getWhoClicked());
          if(event.isLeftClick()) {
            // A left click opens the editor that matches the child's exact class, with this
            // container as its parent.
            LootUI.of(this.container, lootable).openFor((Player) event.getWhoClicked());
          } else if(event.isRightClick()) {
            // A right click removes the child immediately, with no confirmation step.
            this.container.removeLootable(lootable);
            this.reopen((Player) event.getWhoClicked());
          }
        }).build();
  }

  private GUIItem createBackIcon() {
    return GUIItem.builder()
        .iconCreator(player -> {
          // This icon is created only for child containers, after init has set parent, so parent
          // is not null here.
          return new ItemBuilder(this.parent.getIconBaseItem())
              .name(Translations.translate("§6Back to ") + this.parent.getIconName())
              .lore("")
              .lore(this.parent.getLoreRepresentation())
              .build();
        }).eventConsumer(event -> {
          UtilPlayer.playUIClick(event.getWhoClicked());
          // LootUI.of on the parent opens a LootContainerUI for it when the parent's class is
          // exactly LootContainer.
          LootUI.of(this.parent).openFor((Player) event.getWhoClicked());
        }).build();
  }

  @Override
  protected void handleSecondaryInventoryClick(InventoryClickEvent event) {
    super.handleSecondaryInventoryClick(event);
    ItemStack clicked = event.getCurrentItem();
    // Null or air stacks are skipped, so clicking an empty slot adds nothing.
    if(clicked != null && !clicked.getType().isAir()) {
      UtilPlayer.playUIClick(event.getWhoClicked());
      // The clicked stack is wrapped as a new item loot and appended after the existing children.
      this.container.addLootable(new ItemLootable(event.getCurrentItem()));
      this.reopen((Player) event.getWhoClicked());
    }
  }

  public LootContainerUI(LootContainer parent, LootContainer container) {
    this.parent = parent;
    this.container = container;
  }
}

/*
 * Represents one item drop owned by a DropContainer. It spawns its stack into the world, builds an
 * inventory icon whose clicks either delete the drop from its parent or open its edit GUI, and
 * formats a display name. The stack comes from a config section's "Item" key or is passed in
 * directly, and setItem can replace it later.
 */
package com.mibeto.advanceddropmanager.drops;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.manager.GUIManager;

import javax.annotation.Nullable;

import net.crytec.api.itemstack.ItemBuilder;
import net.crytec.api.smartInv.ClickableItem;
import net.crytec.api.util.UtilPlayer;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ItemDrop {

  private final DropManagerCore plugin = DropManagerCore.getInstance();
  private final GUIManager guiManager;
  private ItemStack item;
  private final DropContainer parent;

  public ItemDrop(final ConfigurationSection dropConfig, final DropContainer parentContainer) {
    this.item = dropConfig.getItemStack("Item");
    this.parent = parentContainer;
    this.guiManager = GUIManager.get();
  }

  public ItemDrop(final ItemStack item, final DropContainer parentContainer) {
    this.item = item;
    this.parent = parentContainer;
    this.guiManager = GUIManager.get();
  }

  /**
   * Spawns the stored stack at the location. The protection tag is added only when both a killer
   * exists and protection is requested, so a null killer always yields an untagged item.
   */
  public Item release(final Location location, @Nullable final Player killer, final boolean protectedByKiller) {
    final Item itemEntity = location.getWorld().dropItem(location, item);

    if (killer != null && protectedByKiller) {
      // Tag marks the dropped item as reserved for this player
      itemEntity.getScoreboardTags().add("protect." + killer.getUniqueId().toString());
    }

    return itemEntity;
  }

  public String getName() {
    if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
      // Example: a renamed stack of 16 gives the display name followed by "§f x16". An unnamed one
      // falls back to the material name, such as "DIAMOND§f x16".
      return item.getItemMeta().getDisplayName() + "§f x" + item.getAmount();
    }
    return item.getType().toString() + "§f x" + item.getAmount();
  }

  public ClickableItem getIcon() {
    // Cloning keeps the extra lore lines on the icon only, not on the stored drop stack.
    final ClickableItem clickableItem = ClickableItem.of(new ItemBuilder(item.clone())
        .lore("")
        .lore(plugin.getLanguage("ItemDropLeftClick"))
        .lore(plugin.getLanguage("ItemDropRightClick"))
        .build(), click -> {

          final Player player = (Player) click.getWhoClicked();

          // A right-click deletes this drop and reopens the parent's editor so the list shows the
          // removal. Any other click opens this drop's own editor.
          if (click.isRightClick()) {
            parent.removeDrop(this);
            parent.openForEdit(player);

            UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75f, 0.7f);

          } else {
            openForEdit(player);
            UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
          }

        });
    return clickableItem;
  }

  public void openForEdit(final Player player) {
    player.closeInventory();
    guiManager.openDropGui(player, this);
  }


  public void setItem(final ItemStack item) {
    this.item = item;
  }

  public ItemStack getItem() {
    return item;
  }

  public DropContainer getParent() {
    return parent;
  }
}

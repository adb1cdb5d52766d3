/*
 * Holds one configurable item drop that belongs to a DropContainer: an ItemStack template, an
 * inclusive amount range, a chance and two loot-bonus flags. The string constructor and toString
 * are a '#'-separated round trip for storing a drop as text. Both release methods drop a clone of
 * the template with a random amount, capped at the max stack size. Only the world variant adds
 * loot-bonus extra items, and only when the container type matches the enabled flag. getIcon and
 * the options provider let a player change the item, range, chance and flags through chest menus
 * and anvil text input, reopening menus after each change so labels stay current.
 */
package com.mibeto.advanceddropmanager.drops.itemDrops;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.ContainerType;
import com.mibeto.advanceddropmanager.drops.DropContainer;
import com.mibeto.advanceddropmanager.manager.GUIManager;

import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nullable;

import net.crytec.phoenix.api.implementation.AnvilGUI;
import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.inventory.SmartInventory;
import net.crytec.phoenix.api.inventory.content.InventoryContents;
import net.crytec.phoenix.api.inventory.content.InventoryProvider;
import net.crytec.phoenix.api.inventory.content.SlotPos;
import net.crytec.phoenix.api.item.ItemBuilder;
import net.crytec.phoenix.api.utils.UtilInv;
import net.crytec.phoenix.api.utils.UtilMath;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class ItemDrop {

  private final DropManagerCore plugin = DropManagerCore.getInstance();
  private final GUIManager guiManager;
  /**
   * Index 0 is the minimum and index 1 the maximum, both inclusive; the default of 1..1 always
   * drops exactly one item.
   */
  private final int[] dropRange = {1, 1};
  private ItemStack item;
  private final DropContainer parent;
  private boolean blockLootBonusEnabled = false;
  private boolean mobLootBonusEnabled = false;
  /**
   * Stored as a fraction, so 1f means 100%; the options menu shows and accepts it multiplied by
   * 100.
   */
  private float dropChance = 1f;

  /**
   * @param itemString in the format written by {@link #toString()}:
   * base64 item#min#max, optionally followed by #chance and #blockLootBonus#mobLootBonus
   */
  public ItemDrop(final String itemString, final DropContainer parent) {
    // Fields 0 to 2 are required. A fourth field sets the chance, and fifth and sixth fields set
    // the bonus flags; when they are absent, the field defaults stay in place.
    final String[] split = itemString.split("#");
    // The base64 text decodes to an array, and only its first stack is kept as the template.
    item = UtilInv.itemStackArrayFromBase64(split[0])[0];
    dropRange[0] = Integer.parseInt(split[1]);
    dropRange[1] = Integer.parseInt(split[2]);
    if (split.length > 3) {
      dropChance = Float.parseFloat(split[3]);
    }
    if (split.length > 4) {
      blockLootBonusEnabled = Boolean.parseBoolean(split[4]);
      mobLootBonusEnabled = Boolean.parseBoolean(split[5]);
    }
    this.parent = parent;
    this.guiManager = GUIManager.get();
  }

  public ItemDrop(final ItemStack item, final DropContainer parent) {
    this.item = item;
    this.parent = parent;
    this.guiManager = GUIManager.get();
  }

  public void setItem(final ItemStack item) {
    // The range is reset to the new stack's amount, so placing a stack of 16 gives the range
    // 16..16.
    this.item = item;
    dropRange[0] = item.getAmount();
    dropRange[1] = item.getAmount();
  }

  @Override
  public String toString() {
    final StringBuilder builder = new StringBuilder();
    // All six fields are always written, so re-reading this string always takes both optional
    // branches of the constructor.
    builder.append(UtilInv.itemStackArrayToBase64(new ItemStack[]{item}) + "#");
    builder.append(dropRange[0] + "#" + dropRange[1]);
    builder.append("#" + dropChance);
    builder.append("#" + blockLootBonusEnabled + "#" + mobLootBonusEnabled);
    return builder.toString();
  }

  public Item release(final Location location, @Nullable final Player player, final boolean protectDrop) {
    // nextInt's upper bound is exclusive, so the +1 makes the maximum reachable; for example, 2..4
    // yields 2, 3 or 4. Equal bounds skip the random call. A minimum above the maximum makes
    // nextInt throw IllegalArgumentException.
    int amount = (dropRange[0] == dropRange[1]) ? dropRange[0] : ThreadLocalRandom.current().nextInt(dropRange[0], dropRange[1] + 1);
    final int baseAmount = amount;

    // Each enchantment level gets one roll that adds the unmodified base amount 75% of the time.
    // For example, with base 2 and Fortune III, three successes give 2+2+2+2 = 8 before the stack
    // cap is applied.
    if (parent.getContainerType().equals(ContainerType.BLOCK) && blockLootBonusEnabled && player != null) {
      final int lvl = player.getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_BLOCKS);
      for (int lv = 0; lv < lvl; lv++) {
        if (ThreadLocalRandom.current().nextDouble() >= 0.25) {
          amount += baseAmount;
        }
      }
    } else if (parent.getContainerType().equals(ContainerType.MOB) && mobLootBonusEnabled && player != null) {
      final int lvl = player.getInventory().getItemInMainHand().getEnchantmentLevel(Enchantment.LOOT_BONUS_MOBS);
      for (int lv = 0; lv < lvl; lv++) {
        if (ThreadLocalRandom.current().nextDouble() >= 0.25) {
          amount += baseAmount;
        }
      }
    }

    // The template is cloned so its own amount and meta are never changed by a drop.
    final ItemStack dropItem = item.clone();
    // Amounts above the max stack size are cut, not split. For example, 70 of an item that stacks
    // to 64 drops a single stack of 64.
    dropItem.setAmount((amount < item.getMaxStackSize()) ? amount : item.getMaxStackSize());
    // From here on, this local entity shadows the item field.
    final Item item = location.getWorld().dropItem(location, dropItem);
    if (player != null && protectDrop) {
      // The owner tag is added only when a player is known and protection is requested, and it
      // embeds that player's UUID after "protect.".
      item.getScoreboardTags().add("protect." + player.getUniqueId().toString());
    }
    item.getScoreboardTags().add("PREVENT_MOB_PICKUP");
    return item;
  }

  /**
   * The inventory variant uses the same range and stack cap as the world variant but applies no
   * loot bonus.
   */
  public void release(final Inventory inv, @Nullable final Player player) {
    final int amount = (dropRange[0] == dropRange[1]) ? dropRange[0] : ThreadLocalRandom.current().nextInt(dropRange[0], dropRange[1] + 1);
    final ItemStack dropItem = item.clone();
    dropItem.setAmount((amount < item.getMaxStackSize()) ? amount : item.getMaxStackSize());
    inv.addItem(dropItem);
  }

  public String getName() {
    // The amount shown is the template stack's own amount, not the configured range.
    if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
      return item.getItemMeta().getDisplayName() + "§f x" + item.getAmount();
    }
    return item.getType().toString() + "§f x" + item.getAmount();
  }

  public ClickableItem getIcon(final InventoryProvider inv, final InventoryContents contents) {
    // A right click deletes this drop and returns to the parent editor. A middle click opens the
    // options menu. Every other click either opens the drop editor, when the cursor is empty, or
    // replaces the template with the held stack.
    return ClickableItem.of(new ItemBuilder(item.clone()).lore("").lore(plugin.getLanguage("ItemDropLeftClick")).lore(plugin.getLanguage("ItemDropMiddleClick"))
            .lore(plugin.getLanguage("ItemDropRightClick")).build(), event -> {
      final Player player = (Player) event.getWhoClicked();
      if (event.isRightClick()) {
        parent.removeDrop(this);
        parent.openForEdit(player);
        UtilPlayer.playSound(player, Sound.ENTITY_ARMOR_STAND_BREAK, 0.75f, 0.7f);
      } else if (event.getClick().equals(ClickType.MIDDLE)) {
        openOptionsForEdit(player);
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
      } else {
        final ItemStack handItem = event.getCursor();
        if (handItem == null || handItem.getType() == Material.AIR) {
          openForEdit(player);
          UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
        } else {
          // The cursor is emptied and the held stack becomes the new template, which also resets
          // the range to that stack's amount.
          event.getView().setCursor(null);
          setItem(handItem);
          UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
          inv.reOpen(player, contents);
        }
      }
    });
  }

  public void openOptionsForEdit(final Player player) {
    // Passing this instance under the "ItemDrop" property is what lets the provider's init find
    // the drop through contents.property.
    SmartInventory.builder().provider(itemProvider).title(plugin.getLanguage("ItemOptions")).size(3).build().open(player, new String[]{"ItemDrop"}, new Object[]{this});
  }

  /**
   * The range is read through the property, while the flags and chance are read from the enclosing
   * instance. Both refer to the same object when the menu is opened through openOptionsForEdit.
   */
  private final InventoryProvider itemProvider = new InventoryProvider() {

    @Override
    public void init(final Player player, final InventoryContents contents) {
      final ItemDrop drop = contents.property("ItemDrop");

      // In a three-row menu, slot (2, 8) is the last one; the add calls after it fill the next
      // free slots from the top.
      contents.set(SlotPos.of(2, 8), ClickableItem.of(
          new ItemBuilder(Material.BARRIER).name(plugin.getLanguage("InterfaceBack")).build(), event -> {
            drop.parent.openForEdit(player);
            UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
          }));

      contents.add(ClickableItem.of(new ItemBuilder(plugin.getHeadProvider().get("Pile"))
              .name("§6" + plugin.getLanguage("Amount"))
              .lore("§f" + drop.dropRange[0] + "-" + drop.dropRange[1])
              .build(), event -> {
                UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
                // Input "a-b" sets both bounds, then limits the maximum to the max stack size and
                // lowers the minimum to the maximum. For example, "5-100" on a 64-stack item gives
                // 5..64, and "80-70" gives 64..64. A single number sets both bounds with no
                // clamping. Any other input leaves the range unchanged and plays a lower-pitched
                // note.
                new AnvilGUI(player, drop.dropRange[0] + "-" + drop.dropRange[1], (pl, in) -> {
                  if (in.contains("-")) {
                    final String[] split = in.split("-");
                    if (split.length > 1 && UtilMath.isInt(split[0]) && UtilMath.isInt(split[1])) {
                      drop.dropRange[0] = Integer.parseInt(split[0]);
                      drop.dropRange[1] = Integer.parseInt(split[1]);
                      if (drop.dropRange[1] > drop.item.getMaxStackSize()) {
                        drop.dropRange[1] = drop.item.getMaxStackSize();
                      }
                      if (drop.dropRange[0] > drop.dropRange[1]) {
                        drop.dropRange[0] = drop.dropRange[1];
                      }
                      // The confirmation note is scheduled 5 ticks later instead of being played
                      // immediately.
                      Bukkit.getScheduler().runTaskLater(plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1f), 5);
                    }
                  } else if (UtilMath.isInt(in)) {
                    drop.dropRange[0] = Integer.parseInt(in);
                    drop.dropRange[1] = Integer.parseInt(in);
                    Bukkit.getScheduler().runTaskLater(plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1f), 5);
                  } else {
                    Bukkit.getScheduler().runTaskLater(plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f), 5);
                  }
                  // The options menu is rebuilt after every input, so the amount label shows the
                  // current range.
                  drop.openOptionsForEdit(player);
                  return null;
                });
              }));

      // A barrier means disabled; the enchanted tool item is shown once the flag is set. Only the
      // mob button carries the explanatory lore.
      ItemStack mobItem = new ItemBuilder(Material.BARRIER).name("§f" + plugin.getLanguage("MobLootBonus") + " §c" + plugin.getLanguage("Disabled"))
              .lore("").lore("§f" + plugin.getLanguage("LootBonusLore")).build();
      if (mobLootBonusEnabled) {
        mobItem = new ItemBuilder(Material.DIAMOND_SWORD).name("§f" + plugin.getLanguage("MobLootBonus") + " §a" + plugin.getLanguage("Enabled"))
                .lore("").lore("§f" + plugin.getLanguage("LootBonusLore")).enchantment(Enchantment.LOOT_BONUS_MOBS).build();
      }

      ItemStack blockItem = new ItemBuilder(Material.BARRIER).name("§f" + plugin.getLanguage("BlockLootBonus") + " §c" + plugin.getLanguage("Disabled"))
              .build();
      if (blockLootBonusEnabled) {
        blockItem = new ItemBuilder(Material.DIAMOND_PICKAXE)
                .name("§f" + plugin.getLanguage("BlockLootBonus") + " §a" + plugin.getLanguage("Enabled"))
                .enchantment(Enchantment.LOOT_BONUS_BLOCKS).build();
      }

      contents.add(ClickableItem.of(mobItem, event -> {
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
        // The flag is flipped on the enclosing drop, and reOpen rebuilds the menu so the button
        // shows its new state.
        mobLootBonusEnabled = !mobLootBonusEnabled;
        reOpen(player, contents);
      }));

      contents.add(ClickableItem.of(blockItem, event -> {
        UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
        blockLootBonusEnabled = !blockLootBonusEnabled;
        reOpen(player, contents);
      }));

      contents.add(ClickableItem.of(new ItemBuilder(Material.COOKIE).name(plugin.getLanguage("Chance")).lore("")
              .lore("§f" + (dropChance * 100) + "%").build(), event -> {
                UtilPlayer.playSound(player, Sound.UI_BUTTON_CLICK, 0.75f, 1.2f);
                new AnvilGUI(player, ((dropChance * 100) + ""), (pl, in) -> {
                  if (UtilMath.isDouble(in)) {
                    // Input is read as a percentage, so "12.5" is stored as 0.125; no bounds are
                    // applied to the value.
                    dropChance = (float) (Double.parseDouble(in) / 100);
                    reOpen(player, contents);
                    Bukkit.getScheduler().runTaskLater(plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 1f), 5);
                  } else {
                    reOpen(player, contents);
                    Bukkit.getScheduler().runTaskLater(plugin, () -> UtilPlayer.playSound(player, Sound.BLOCK_NOTE_BLOCK_GUITAR, 0.75f, 0.8f), 5);
                  }
                  return null;
                });
              }));
    }
  };

  public void openForEdit(final Player player) {
    // The current menu is closed first, then the GUI manager opens this drop's own editor.
    player.closeInventory();
    guiManager.openDropGui(player, this);
  }

  public ItemStack getItem() {
    return item;
  }

  public DropContainer getParent() {
    return parent;
  }

  public boolean isBlockLootBonusEnabled() {
    return blockLootBonusEnabled;
  }

  public boolean isMobLootBonusEnabled() {
    return mobLootBonusEnabled;
  }

  public float getDropChance() {
    return dropChance;
  }

}

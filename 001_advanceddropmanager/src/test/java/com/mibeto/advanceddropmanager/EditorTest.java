/*
 * Checks the /dropedit commands and the chest editors they open, driven by clicks, anvil text and
 * chat on a running server. Each test reads the container objects directly to confirm what a click
 * changed, and checks menu titles through the "opened" lines. In a root editor slots 36 to 39 hold
 * the vanilla, experience, command and persistency controls. Slot 42 adds a sub-container, slot 43
 * adds an item drop, and slot 44 goes back from a sub-container.
 */
package com.mibeto.advanceddropmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibeto.advanceddropmanager.conditions.ChanceCondition;
import com.mibeto.advanceddropmanager.drops.DropContainer;
import com.mibeto.advanceddropmanager.drops.itemDrops.ItemDrop;
import com.mibeto.advanceddropmanager.gui.DropContainerList;

import java.util.List;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** The editor commands and the container editor. */
class EditorTest extends ServerTestBase {

  @Test
  void eachEditorCommandOpensItsContainer() {
    // MythicMobs is left out of this start, so its command reports that it is not installed.
    this.start("MythicMobs");
    this.run("join Steve op");
    assertOut(this.run("as Steve /dropedit block STONE"), "[Steve] opened \"STONE - Drops\"");
    // DIAMOND is not accepted as a block, so the command only quotes it back. Neither of the two
    // commands opens a menu.
    List<String> out = this.run("close Steve", "as Steve /dropedit block DIAMOND", "as Steve /dropedit mythicmob SkeletonKing");
    assertFalse(out.stream().anyMatch(line -> line.contains("opened")), out::toString);
    assertOut(out, "[Steve] 'DIAMOND'");
    assertOut(out, "[Steve] MythicMobs is not installed.");
    assertOut(this.run("as Steve /dropedit mob ZOMBIE"), "[Steve] opened \"ZOMBIE - Drops\"");
    assertOut(this.run("as Steve /dropedit custom treasure"), "[Steve] opened \"treasure - Drops\"");
    assertOut(this.run("as Steve /dropedit fishing"), "[Steve] opened \"Fishing - Drops\"");
    // The decay menu lists leaf types; slot 0, OAK_LEAVES, opens its decay container.
    out = this.run("as Steve /dropedit decay");
    assertOut(out, "[Steve] opened \"Leaf decay\"");
    assertOut(out, "0: OAK_LEAVES x1 \"Oak Leaves\"");
    assertOut(this.run("click Steve 0"), "[Steve] opened \"OAK_LEAVES_DECAY - Drops\"");
  }

  @Test
  void rootTogglesCommandDropsAndExperience() {
    this.start();
    // Slot 36 turns vanilla drops off and slot 39 turns the persistency check off. The vanilla
    // button then offers to enable them again.
    this.run("join Steve op", "as Steve /dropedit block STONE", "click Steve 36", "click Steve 39");
    final DropContainer stone = core().getBlockManager().getContainerOf(Material.STONE);
    assertTrue(stone.isDisableVanillaDrops());
    assertFalse(stone.isPersistencyChecker());
    assertEquals(36, slot("Steve", "Enable vanilla drops"));

    // Slot 38 adds a command drop whose command starts as spawn. Clicking it asks for a new
    // command in chat; the chat line replaces the command and reopens the editor.
    this.run("click Steve 38");
    assertEquals("spawn", stone.getCommandDrops().get(0).getCommand());
    assertOut(this.run("click Steve 0"), "[Steve] Write the command in chat, without /.");
    assertOut(this.run("as Steve give <player> diamond"), "[Steve] opened \"STONE - Drops\"");
    assertEquals("give <player> diamond", stone.getCommandDrops().get(0).getCommand());
    // Each middle click switches the sender between console and player, as shown in the lore.
    this.run("click Steve 0 middle");
    assertTrue(top("Steve").getItem(0).getItemMeta().getLore().contains("§eSender: §fConsole"));
    this.run("click Steve 0 middle");
    assertTrue(top("Steve").getItem(0).getItemMeta().getLore().contains("§eSender: §fPlayer"));
    this.run("click Steve 0 right");
    assertTrue(stone.getCommandDrops().isEmpty());

    // Anvil text sets the experience shown on slot 37, and a right click resets it to 0.
    this.run("click Steve 37", "anvil Steve 7");
    assertEquals(7, stone.getExp());
    assertEquals("Experience: 7", org.bukkit.ChatColor.stripColor(top("Steve").getItem(37).getItemMeta().getDisplayName()));
    this.run("click Steve 37 right");
    assertEquals(0, stone.getExp());
  }

  @Test
  void itemDropEditing() {
    this.start();
    // Slot 43 adds an item drop, which starts as STONE.
    this.run("join Steve op", "as Steve /dropedit custom loot", "click Steve 43");
    final DropContainer loot = core().getDropLibrary().getContainerOf("loot");
    final ItemDrop drop = loot.getItemDrops().get(0);
    assertEquals(Material.STONE, drop.getItem().getType());
    // an item on the cursor replaces the drop's item
    this.run("cursor Steve DIAMOND 3", "click Steve 0");
    assertEquals(Material.DIAMOND, drop.getItem().getType());
    assertEquals(3, drop.getItem().getAmount());
    // a plain left click opens the dispenser editor: only its centre slot takes items, back saves it
    assertOut(this.run("click Steve 0"), "[Steve] opened \"Edit drop\"");
    // The pane in slot 3 refuses the emerald and slot 4 takes it. Slot 7 goes back and stores the
    // item.
    this.run("cursor Steve EMERALD 2", "click Steve 3", "click Steve 4");
    assertEquals(Material.GRAY_STAINED_GLASS_PANE, top("Steve").getItem(3).getType());
    assertEquals(Material.EMERALD, top("Steve").getItem(4).getType());
    assertOut(this.run("click Steve 7"), "[Steve] opened \"loot - Drops\"");
    assertEquals(Material.EMERALD, drop.getItem().getType());
    // middle click: amount range, loot bonus and chance
    assertOut(this.run("click Steve 0 middle"), "[Steve] opened \"Item options\"");
    // 1-2 sets the amounts, slot 2 turns on the loot bonus flag, and 50 percent becomes chance
    // 0.5. That gives the fields 1#2#0.5#true#false.
    this.run("click Steve 0", "anvil Steve 1-2", "click Steve 2", "click Steve 3", "anvil Steve 50");
    assertTrue(drop.toString().endsWith("#1#2#0.5#true#false"), drop::toString);
    assertOut(this.run("click Steve 26"), "[Steve] opened \"loot - Drops\"");
    // right click removes it
    this.run("click Steve 0 right");
    assertTrue(loot.getItemDrops().isEmpty());
  }

  @Test
  void subContainers() {
    this.start();
    this.run("join Steve op", "as Steve /dropedit block STONE", "click Steve 42");
    final DropContainer stone = core().getBlockManager().getContainerOf(Material.STONE);
    final DropContainer sub = stone.getSubcontainer().get(0);
    // A sub-container's editor is titled with its index and has no vanilla button in slot 36. Its
    // slot 39 sets breakDrops rather than persistency.
    assertOut(this.run("click Steve 0"), "[Steve] opened \"Container - 0\"");
    assertNull(top("Steve").getItem(36));
    this.run("click Steve 39");
    assertTrue(sub.isBreakDrops());
    assertOut(this.run("click Steve 44"), "[Steve] opened \"STONE - Drops\"");
    // middle click: its conditions; the chooser adds one
    this.run("click Steve 0 middle", "click Steve 43");
    assertEquals("Choose condition", title("Steve"));
    this.run("click Steve " + slot("Steve", "Chance"));
    assertTrue(sub.getDropConditions().get(ChanceCondition.class) != null);
    assertEquals("Container - 0", title("Steve"));
    assertOut(this.run("click Steve 44"), "[Steve] opened \"STONE - Drops\"");
    // A right click on the root's slot 0 deletes the sub-container.
    this.run("click Steve 0 right");
    assertTrue(stone.getSubcontainer().isEmpty());
  }

  @Test
  void theDropListTurnsItsPages() {
    this.start();
    this.run("join Steve op");
    // getContainerOf makes a container for each of the first 40 block types, which is enough to
    // fill more than one page.
    java.util.Arrays.stream(Material.values()).filter(type -> type.isBlock() && !type.isAir()).limit(40).forEach(core().getBlockManager()::getContainerOf);
    DropContainerList.open(player("Steve"));
    // Page one has Next page in slot 41 and nothing in slot 39. Page two swaps them and shows the
    // fishing container in slot 4.
    assertEquals(41, slot("Steve", "Next page"));
    assertNull(top("Steve").getItem(39));
    this.run("click Steve 41");
    assertEquals(39, slot("Steve", "Previous page"));
    assertNull(top("Steve").getItem(41));
    assertEquals(Material.FISHING_ROD, top("Steve").getItem(4).getType());
    this.run("click Steve 39");
    assertEquals(41, slot("Steve", "Next page"));
  }
}

/*
 * Drives the loot container editor through console lines that act as Steve, using clicks, chat and
 * anvil text, and checks both the open view's title and slots and the LootContainer objects behind
 * them. Top slots list the children in priority order, and the bottom row carries controls, with
 * slot 53 opening the add dialog. Each test gets a fresh server from ServerHarness, so the STONE
 * container starts with no children.
 */
package com.mibeto.advanceddropmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibeto.advanceddropmanager.loot.LootContainer;
import com.mibeto.advanceddropmanager.loot.LootSelection;
import com.mibeto.advanceddropmanager.ui.LootUI;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/**
 * The loot container editor, its add dialog, conditions, and the loot editors.
 */
class EditorTest extends ServerHarness {

  @Test
  void theAddDialogAddsEachLootType() {
    this.run("as Steve /adm edit block STONE");
    // The dialog is also printed to the console as one index-and-item line per entry, which is how
    // the returned text shows money at index 3 and command at 4.
    String dialog = this.run("click Steve 53");
    assertTrue(dialog.contains("4: COMMAND_BLOCK x1 \"Command\""), dialog);
    assertTrue(dialog.contains("3: GOLD_INGOT x1 \"Money\""), dialog);
    // Choosing an entry returns to the editor, so slot 53 must be clicked again before each
    // addition; entry 0 is the container, as the NO_NAME title later shows.
    this.run("click Steve 0", "click Steve 53", "click Steve 1", "click Steve 53", "click Steve 2",
        "click Steve 53", "click Steve 3", "click Steve 53", "click Steve 4");
    assertEquals("STONE", title());
    // sorted by priority: container, command, item, experience, money
    assertTrue(slot(0).contains("\"Loot Container: NO_NAME\""));
    assertTrue(slot(1).contains("\"Console command: help\""));
    assertTrue(slot(2).startsWith("STICK x1 \"Item: STICK\""));
    assertTrue(slot(3).contains("\"Exp: 5\""));
    assertTrue(slot(4).contains("\"Money: 5\""));
    // an item clicked in one's own inventory, in the dialog or the editor, is added
    this.run("hand Steve DIAMOND 3", "click Steve 53", "click Steve 9");
    // After the first five additions the list is container, command, STICK, exp, money. DIAMOND
    // sorts with the other item after STICK, which pushes exp and money down and puts DIAMOND at
    // slot 3.
    assertTrue(slot(3).startsWith("DIAMOND x3 \"Item: DIAMOND\""), slot(3));
    this.run("hand Steve EMERALD", "click Steve 54");
    // EMERALD, added from slot 54 of the editor, goes after DIAMOND among the items, so it lands
    // at slot 4.
    assertTrue(slot(4).startsWith("EMERALD x1"), slot(4));
    // right click removes
    this.run("click Steve 3 right", "click Steve 3 right");
    assertTrue(slot(3).contains("Exp: 5"));
    assertEquals(5, drops().ofMaterial(Material.STONE).getChildren().size());
  }

  @Test
  void theEditorTogglesRenamesAndEditsConditions() {
    LootContainer stone = drops().ofMaterial(Material.STONE);
    // On a top-level container, slots 45, 46 and 47 toggle vanilla drops, vanilla experience and
    // selection. One click each disables both vanilla flags and sets selection to ONE.
    this.run("as Steve /adm edit block STONE", "click Steve 45", "click Steve 46", "click Steve 47");
    assertTrue(stone.isDisableVanillaDrops() && stone.isDisableVanillaExp());
    assertEquals(LootSelection.ONE, stone.getSelection());
    assertTrue(slot(45).contains("Enabled: No") && slot(46).startsWith("GLASS_BOTTLE"));
    assertTrue(slot(47).contains("Try to drop: One"));
    // a child container: back and selection instead of the vanilla toggles
    this.run("click Steve 53", "click Steve 0", "click Steve 0");
    assertEquals("NO_NAME", title());
    assertTrue(slot(45).contains("\"Back to Loot Container: STONE\""), slot(45));
    assertTrue(slot(46).contains("Try to drop: All"));
    // Slot 49 asks for a name through an anvil; the name becomes the title and, back in the
    // parent, the child's label.
    this.run("click Steve 49", "anvil Steve Rare");
    assertEquals("Rare", title());
    // conditions: add, edit by chat, delete
    this.run("click Steve 52", "click Steve 46");
    assertEquals("Conditions", title());
    assertTrue(slot(0).contains("%player_y% < 100 & %player_y% > 50 & %player_biome% = \"PLAINS\""));
    // A left click on a condition prompts for chat, and the next line Steve types replaces that
    // condition in the same slot, kept as its original text.
    String prompt = this.run("click Steve 0");
    assertTrue(prompt.contains("[Steve] Enter a new expression into chat:"), prompt);
    this.run("as Steve %player_level% > 1");
    assertTrue(slot(0).startsWith("PAPER x1 \"%player_level% > 1\""), slot(0));
    // The child is read from the model to show that the chat edit reached the stored condition
    // list, not only the view.
    LootContainer child = (LootContainer) stone.getChildren().get(0);
    assertEquals("%player_level% > 1", child.getConditions().get(0).getOriginal());
    this.run("click Steve 0 right");
    assertNull(slot(0));
    assertTrue(child.getConditions().isEmpty());
    // Slot 45 of the Conditions view goes back to the child, and slot 45 of the child goes back to
    // STONE.
    this.run("click Steve 45");
    assertEquals("Rare", title());
    this.run("click Steve 45");
    assertEquals("STONE", title());
    assertTrue(slot(0).contains("Loot Container: Rare"));
  }

  @Test
  void childrenOfTheSharedContainersFindTheirParent() {
    // The child of the shared containerloot "all" container must resolve that parent, named Any
    // Loot, for its back button.
    this.run("as Steve /adm edit containerloot all", "click Steve 53", "click Steve 0", "click Steve 0");
    assertTrue(slot(45).contains("\"Back to Loot Container: Any Loot\""), slot(45));
    this.run("click Steve 45");
    assertEquals("Any Loot", title());
    // the barter editor sits behind the purchase check: opened from here
    LootUI.of(drops().getBarterContainer()).openFor(steve());
    this.run("click Steve 53", "click Steve 0", "click Steve 0");
    // A new child container defaults to selection All, and its back button returns to the
    // container titled Bartering.
    assertTrue(slot(46).contains("Try to drop: All"));
    this.run("click Steve 45");
    assertEquals("Bartering", title());
  }

  @Test
  void theLootEditorsChangeTheirLoot() {
    // Dialog entries 1 to 4 leave the editor with command at 0, item at 1, exp at 2 and money at
    // 3, because no container is added.
    this.run("as Steve /adm edit block STONE", "click Steve 53", "click Steve 1", "click Steve 53", "click Steve 2",
        "click Steve 53", "click Steve 3", "click Steve 53", "click Steve 4");
    // item: replaced by the item clicked in one's own inventory
    this.run("click Steve 1", "hand Steve GOLD_INGOT 2", "click Steve 9");
    assertEquals("Item Options", title());
    assertTrue(slot(4).startsWith("GOLD_INGOT x2 \"Item: GOLD_INGOT\""), slot(4));
    // Slot 7 of each loot editor returns to STONE, and the next clicks rely on being back there.
    this.run("click Steve 7");
    // experience and money: the expression by chat
    this.run("click Steve 2", "click Steve 4", "as Steve %player_level% + 10", "wait 1");
    assertEquals("Edit XP", title());
    assertTrue(slot(4).contains("\"Exp: %player_level% + 10\""), slot(4));
    this.run("click Steve 7", "click Steve 3", "click Steve 4", "as Steve 2.5", "wait 1");
    assertTrue(slot(4).contains("\"Money: 2.5\""), slot(4));
    // command: left click edits by chat, right click switches the sender
    this.run("click Steve 7", "click Steve 0", "click Steve 4", "as Steve adm help", "wait 1");
    assertTrue(slot(4).contains("\"Console command: adm help\""), slot(4));
    // A right click flips the sender from console to player and keeps the command text.
    this.run("click Steve 4 right");
    assertTrue(slot(4).contains("\"Player command: adm help\""), slot(4));
    this.run("click Steve 7");
    assertEquals("STONE", title());
    // Back in STONE, the player command still sorts first and the replaced item keeps slot 1.
    assertTrue(slot(0).contains("Player command: adm help") && slot(1).startsWith("GOLD_INGOT x2"));
  }

}

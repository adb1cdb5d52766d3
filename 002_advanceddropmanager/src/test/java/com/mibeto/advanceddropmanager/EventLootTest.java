/*
 * Checks loot from sources other than block breaking: fishing per fish state, leaf decay per leaf
 * material, piglin bartering, loot-table chests and MythicMobs kills. Editors whose edit commands
 * are gated are opened directly through LootUI. Each event is fired by a console line, and the
 * assertions match the spawn lines and coordinates it prints.
 */
package com.mibeto.advanceddropmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibeto.advanceddropmanager.loot.ItemLootable;
import com.mibeto.advanceddropmanager.loot.LootContainer;
import com.mibeto.advanceddropmanager.loot.XPLootable;
import com.mibeto.advanceddropmanager.ui.LootUI;
import com.mibeto.smilecore.conditions.PlaceholderExpression;

import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * The Patreon-gated editors (started behind the check) and the loot of fishing,
 * leaf decay, bartering, chest loot generation and MythicMobs.
 */
class EventLootTest extends ServerHarness {

  /**
   * Opens the container's editor the way the command would and adds the item Steve clicks.
   */
  private void editAndAdd(LootContainer container, String item) {
    // The editor is opened directly because the edit commands for these sources reply with a
    // message instead. Slot 54 is the first slot past the editor's 0 to 53, so it is Steve's own
    // inventory.
    LootUI.of(container).openFor(steve());
    this.run("hand Steve " + item, "click Steve 54");
  }

  @Test
  void theGatedEditCommandsAnswerWithThePatreonMessage() {
    // All three gated sources give the same reply, counted by exact line match, and none of them
    // opens an editor.
    String out = this.run("as Steve /adm edit fishing CAUGHT_FISH", "as Steve /adm edit leafdecay OAK_LEAVES",
        "as Steve /adm edit piglinbarter");
    assertEquals(3, out.lines().filter("[Steve] [ADM] This feature is preserved for Patreons ^^"::equals).count());
    assertFalse(out.contains("opened"), out);
  }

  @Test
  void fishingAppliesTheContainerOfTheState() {
    LootContainer caught = drops().ofFishingState(PlayerFishEvent.State.CAUGHT_FISH);
    this.editAndAdd(caught, "SALMON");
    String out = this.run("fish Steve CAUGHT_FISH");
    // Vanilla COD drops beside the added SALMON, both at 0 64 3, until vanilla drops are turned
    // off.
    assertTrue(out.contains("spawned item SALMON x1 at 0.0 64.0 3.0") && out.contains("COD x1"), out);
    // The editor from editAndAdd is still open, so slot 45 disables vanilla drops for the
    // CAUGHT_FISH container.
    this.run("click Steve 45");
    assertFalse(this.run("fish Steve CAUGHT_FISH").contains("COD"));
    // Each fish state has its own container. FAILED_ATTEMPT yields 3 experience, while REEL_IN has
    // no loot and spawns no orb.
    drops().ofFishingState(PlayerFishEvent.State.FAILED_ATTEMPT).addLootable(new XPLootable(new PlaceholderExpression("3")));
    assertTrue(this.run("fish Steve FAILED_ATTEMPT").contains("spawned orb exp 3 at 0.0 64.0 3.0"));
    assertFalse(this.run("fish Steve REEL_IN").contains("orb"));
  }

  @Test
  void leavesDecayWithTheirLoot() {
    this.editAndAdd(drops().ofLeafMaterial(Material.OAK_LEAVES), "GOLDEN_APPLE");
    // Leaf loot spawns at the block center, which is 4 64 4 plus 0.5 on each axis. BIRCH_LEAVES
    // has no added loot and prints nothing.
    assertEquals("spawned item GOLDEN_APPLE x1 at 4.5 64.5 4.5", this.run("setblock 4 64 4 OAK_LEAVES", "decay 4 64 4"));
    assertEquals("", this.run("setblock 4 64 4 BIRCH_LEAVES", "decay 4 64 4"));
  }

  @Test
  void aPiglinBartersTheLootOfASubContainer() {
    LootUI.of(drops().getBarterContainer()).openFor(steve());
    // Dialog entry 0 adds a child container, the next click opens it, and QUARTZ goes into that
    // child. Bartering draws from the child, alongside OBSIDIAN.
    this.run("click Steve 53", "click Steve 0", "click Steve 0", "hand Steve QUARTZ", "click Steve 54");
    String out = this.run("barter 3 64 3");
    assertTrue(out.contains("spawned item QUARTZ x1 at 3.5 64.0 3.5") && out.contains("OBSIDIAN"), out);
    // under global conditions, the nearest player within the radius must meet them
    drops().addGlobalCondition(new PlaceholderExpression("%player_level% >= 0"));
    // Once vanilla drops are disabled, OBSIDIAN is gone and the output must equal the single
    // QUARTZ line.
    drops().getBarterContainer().setDisableVanillaDrops(true);
    assertEquals("spawned item QUARTZ x1 at 3.5 64.0 3.5", this.run("barter 3 64 3"));
    // At 30 64 30 no player is close enough to meet the global condition, so nothing drops. The
    // piglin's own spawn line is stripped before comparing.
    assertEquals("", this.run("barter 30 64 30").replaceAll("spawned PIGLIN.*", "").trim());
  }

  @Test
  void chestLootGoesToTheOpener() {
    LootContainer chest = drops().ofLootInventory(InventoryType.CHEST);
    chest.setDisableVanillaDrops(true);
    // Twenty-seven stacks of 64 dirt fill the 27-slot chest exactly.
    for (int stack = 0; stack < 27; stack++) {
      chest.addLootable(new ItemLootable(new ItemStack(Material.DIRT, 64)));
    }
    // The null key selects the container shared by all loot inventories.
    drops().ofLootInventory(null).addLootable(new ItemLootable(new ItemStack(Material.DIAMOND)));
    drops().addGlobalCondition(new PlaceholderExpression("%player_name% = \"Steve\""));
    String out = this.run("setblock 5 64 5 CHEST chests/simple_dungeon", "interact Steve 5 64 5 right");
    // the chest is full of dirt, so the "all" container's diamond overflows at the chest
    assertTrue(out.contains("spawned item DIAMOND x1 at 5.5 64.5 5.5"), out);
    Inventory inventory = steve().getOpenInventory().getTopInventory();
    assertEquals(27, Arrays.stream(inventory.getContents()).filter(item -> item != null && item.getType() == Material.DIRT).count());
    // another opener does not meet the condition
    this.run("join Alex", "setblock 6 64 6 CHEST chests/simple_dungeon", "interact Alex 6 64 6 right");
    // Alex fails the %player_name% condition, so his chest stays empty.
    assertTrue(Bukkit.getPlayer("Alex").getOpenInventory().getTopInventory().isEmpty());
  }

  @Test
  void aMythicMobDropsItsLoot() {
    this.run("as Steve /adm edit mythicmob SkeletonKing", "hand Steve BLAZE_ROD", "click Steve 54");
    // spawn returns the new mob's entity id. SkeletonKing is defined in the MythicMobs config that
    // ServerHarness writes.
    String mob = this.spawn("mm spawn SkeletonKing 7 64 7");
    assertTrue(this.run("kill Steve " + mob).contains("spawned item BLAZE_ROD x1 at 7.0 64.0 7.0"));
    // An ordinary skeleton is not that MythicMob, so it drops no blaze rod.
    assertFalse(this.run("kill Steve SKELETON").contains("BLAZE_ROD"));
  }

}

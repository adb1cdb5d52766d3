/*
 * Checks the two chest kinds the plugin places. A timed loot chest is looted by a left click and
 * becomes lootable again once its time runs out. A simple loot chest gives its loot once to
 * players its conditions allow. startWithTreasure creates three players and a custom drop named
 * treasure holding a diamond behind a vip permission condition that only Alex meets, so Bob is the
 * refused player throughout. Later tests show that both kinds survive a restart, and cover chests
 * carrying a vanilla loot table.
 */
package com.mibeto.advanceddropmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibeto.advanceddropmanager.conditions.PermissionCondition;
import com.mibeto.advanceddropmanager.drops.DropContainer;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** Loot chests and loot-table chests. */
class LootChestTest extends ServerTestBase {

  /**
   * Reads the block type in the world named world, used to see where chests were placed or
   * removed.
   */
  private static Material blockAt(final int x, final int y, final int z) {
    return Bukkit.getWorld("world").getBlockAt(x, y, z).getType();
  }

  /**
   * True when any output line contains opened, which the server prints when a player opens an
   * inventory.
   */
  private static boolean opened(final List<String> out) {
    return out.stream().anyMatch(line -> line.contains("opened"));
  }

  private void startWithTreasure() {
    this.start();
    this.run("join Steve op", "join Alex", "join Bob", "perm Alex vip");
    final DropContainer treasure = core().getDropLibrary().getContainerOf("treasure");
    addItem(treasure, Material.DIAMOND);
    // This condition lets the treasure through only for players holding the vip permission.
    treasure.getDropConditions().put(PermissionCondition.class, condition("Permission", "value", "vip"));
  }

  @Test
  void lootChestIsLootedOnceAndRefillsAfterItsTime() throws InterruptedException {
    this.startWithTreasure();
    // An unknown custom drop name is refused before anything is placed, so no chest appears at the
    // origin.
    assertOut(this.run("as Steve /dropedit lootchest create nothing 1"), "[Steve] LootChest> There is no custom drop with that name.");
    assertEquals(Material.AIR, blockAt(0, 64, 0));
    // The chest is placed where Steve stands. Its hologram, 0.5 in and 1.25 above, shows the
    // countdown and the looted state.
    List<String> out = this.run("tp Steve 3 64 3", "as Steve /dropedit lootchest create treasure 1");
    assertEquals(Material.CHEST, blockAt(3, 64, 3));
    assertOut(out, "[hologram] world 3.5 65.25 3.5: 00 : 00 : 0");
    assertOut(out, "| Looted: No");
    // refused by the conditions: nothing happens
    this.run("interact Bob 3 64 3 left");
    assertEquals(0, dropped(Material.DIAMOND));
    // The first left click loots. The second finds the chest already looted. The right click does
    // not open an inventory. So only one diamond falls.
    out = this.run("interact Alex 3 64 3 left", "interact Alex 3 64 3 left", "interact Alex 3 64 3 right");
    // The loot appears at the block's horizontal centre, 1.5 above the block: 3 + 0.5, 64 + 1.5, 3
    // + 0.5.
    assertOut(out, "DIAMOND x1 at 3.5 65.5 3.5");
    assertOut(out, "Looted: Yes");
    assertFalse(opened(out));
    assertEquals(1, dropped(Material.DIAMOND));
    // The dropped diamond is tagged with the looting player's UUID.
    assertTrue(items().get(0).getScoreboardTags().contains("protect." + player("Alex").getUniqueId()));
    // The chest's time was 1. The sleep lets that much real time pass, and the 20 tick wait lets
    // the hologram update to Looted: No, after which another left click drops a second diamond.
    Thread.sleep(1100);
    out = this.run("wait 20");
    assertOut(out, "00 : 00 : 00 | Looted: No");
    this.run("interact Alex 3 64 3 left");
    assertEquals(2, dropped(Material.DIAMOND));
  }

  @Test
  void simpleLootChestGivesItsLootOnceToPlayersItsConditionsAllow() {
    this.startWithTreasure();
    // Steve stands at the origin, so the simple chest and its Loot chest hologram go there.
    assertOut(this.run("as Steve /dropedit simplelootchest treasure"), "[hologram] world 0.5 65.25 0.5: Loot chest");
    // Bob fails the condition: his click opens nothing and his break is cancelled.
    List<String> out = this.run("interact Bob 0 64 0 right", "break Bob 0 64 0");
    assertFalse(opened(out));
    assertOut(out, "break cancelled");
    out = this.run("interact Alex 0 64 0 right");
    assertOut(out, "[Alex] opened");
    assertOut(out, "0: DIAMOND x1");
    // Once Alex has opened and looted it, the chest holds the diamond as ordinary contents, so Bob
    // can open it too and sees the same diamond.
    assertOut(this.run("close Alex", "interact Bob 0 64 0 right"), "0: DIAMOND x1");
    // Breaking the looted chest spills its contents and removes the block. One diamond in total
    // shows the loot was given only once.
    assertOut(this.run("close Bob", "break Bob 0 64 0"), "spawned item");
    assertEquals(1, dropped(Material.DIAMOND));
    assertEquals(Material.AIR, blockAt(0, 64, 0));
    // breaking an unlooted one loots it first
    this.run("as Steve /dropedit simplelootchest treasure", "break Alex 0 64 0");
    assertEquals(2, dropped(Material.DIAMOND));
  }

  @Test
  void bothChestsSurviveARestart() {
    this.startWithTreasure();
    // Alex loots a timed chest whose time is 600, so it stays looted through the restart. The
    // simple chest at 6 64 6 is left unlooted.
    this.run("tp Steve 3 64 3", "as Steve /dropedit lootchest create treasure 600", "interact Alex 3 64 3 left",
        "tp Steve 6 64 6", "as Steve /dropedit simplelootchest treasure");
    this.restart();
    // Alex gets his permission back after the restart, and two ticks pass before the chest blocks
    // are checked.
    this.run("join Alex", "perm Alex vip", "wait 2");
    assertEquals(Material.CHEST, blockAt(3, 64, 3));
    assertEquals(Material.CHEST, blockAt(6, 64, 6));
    // Items left over from before the restart are removed, so the count below measures only the
    // next click.
    clearDrops();
    this.run("interact Alex 3 64 3 left");
    // The timed chest is still looted after the restart, so the click drops nothing.
    assertEquals(0, dropped(Material.DIAMOND));
    assertOut(this.run("interact Alex 6 64 6 right"), "0: DIAMOND x1");
  }

  @Test
  void lootTableChestsGiveTheirContainer() {
    this.start();
    this.run("join Steve");
    // Loot table chests have their own container in the drop library, which exists here without
    // the test creating it.
    final DropContainer dungeon = core().getDropLibrary().getDropLibrary().get("LOOT_TABLE_CHESTS_SIMPLE_DUNGEON");
    assertNotNull(dungeon);
    addItem(dungeon, Material.DIAMOND);
    // into the chest when it is opened
    final List<String> out = this.run("setblock 5 64 5 CHEST chests/simple_dungeon", "interact Steve 5 64 5 right");
    assertOut(out, "[Steve] opened");
    assertOut(out, "0: DIAMOND x1");
    assertOut(out, "SADDLE x1");
    // with vanilla drops off: at the chest, which goes away, on a click or a break
    dungeon.setDisableVanillaDrops(true);
    assertFalse(opened(this.run("close Steve", "setblock 6 64 6 CHEST chests/simple_dungeon", "interact Steve 6 64 6 right")));
    assertEquals(Material.AIR, blockAt(6, 64, 6));
    assertOut(this.run("setblock 7 64 7 CHEST chests/simple_dungeon", "break Steve 7 64 7"), "DIAMOND x1 at 7.5 64.5 7.5");
    assertEquals(Material.AIR, blockAt(7, 64, 7));
    assertEquals(2, dropped(Material.DIAMOND));
    assertEquals(0, dropped(Material.SADDLE));
  }
}

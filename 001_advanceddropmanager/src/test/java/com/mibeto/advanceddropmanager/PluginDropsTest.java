/*
 * Checks drops tied to optional plugins by starting the server with or without them. MythicMobs
 * mobs have their own containers. Money drops appear as a labelled gold nugget but not when
 * MoneyDrops is skipped. Command drops have their percent placeholders filled only while
 * PlaceholderAPI is present. Tests that compare both cases stop the server themselves and start it
 * again with one plugin skipped.
 */
package com.mibeto.advanceddropmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibeto.advanceddropmanager.drops.CommandDrop;
import com.mibeto.advanceddropmanager.drops.DropContainer;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.junit.jupiter.api.Test;

/** Drops bound to other plugins: mythic mobs, money and command drops. */
class PluginDropsTest extends ServerTestBase {

  /**
   * Spawns the mob at 2 64 2 and takes the last word of the reply line containing as entity, which
   * the kill command then uses to pick that entity. orElseThrow fails the test if the spawn prints
   * no such line.
   */
  private String mmSpawn(final String type) {
    final String reply = this.run("mm spawn " + type + " 2 64 2").stream().filter(line -> line.contains("as entity"))
        .findFirst().orElseThrow();
    return reply.substring(reply.lastIndexOf(' ') + 1);
  }

  @Test
  void mythicMobsDropTheirOwnContainer() {
    this.write("plugins/MythicMobs/config.yml", "mobs:", "  SkeletonKing: {type: SKELETON}", "  Ghoul: {type: ZOMBIE}");
    this.start();
    this.run("join Steve op");
    // The editor for a configured mythic mob is titled with the mob name.
    assertOut(this.run("as Steve /dropedit mythicmob SkeletonKing"), "[Steve] opened \"SkeletonKing - Drops\"");
    // The kill below drops one STONE, so this click in the editor is what adds that drop.
    this.run("click Steve 43", "close Steve");
    // A name that is not in the MythicMobs config opens no editor.
    final List<String> refused = this.run("as Steve /dropedit mythicmob Nobody");
    assertFalse(refused.stream().anyMatch(line -> line.contains("opened")), refused::toString);
    // The plain SKELETON container gets a bone, so the kills show that SkeletonKing, spawned as a
    // skeleton, drops only its own mythic container.
    addItem(core().getEntityManager().getContainerOf(EntityType.SKELETON), Material.BONE);
    this.run("kill Steve " + this.mmSpawn("SkeletonKing"));
    assertEquals(1, dropped(Material.STONE));
    assertEquals(0, dropped(Material.BONE));
    this.run("kill Steve SKELETON");
    assertEquals(1, dropped(Material.BONE));
    // After the copy, Ghoul drops the same STONE.
    assertOut(this.run("as Steve /dropedit copymythic SkeletonKing to Ghoul"), "[Steve] SkeletonKing >>> Ghoul");
    this.run("kill Steve " + this.mmSpawn("Ghoul"));
    assertEquals(2, dropped(Material.STONE));
  }

  @Test
  void moneyDropsThroughMoneyDropsOnly() {
    this.start();
    // Slot 40 of the block editor prompts for a money amount. 2.456 is stored as 2.46, rounded to
    // two places.
    this.run("join Steve op", "as Steve /dropedit block STONE", "click Steve 40", "anvil Steve 2.456");
    final DropContainer stone = core().getBlockManager().getContainerOf(Material.STONE);
    assertEquals(2.46, stone.getMoneyDrop());
    // Money drops as one gold nugget named with the amount and tagged as protected for the
    // breaker.
    assertOut(this.run("setblock 0 63 0 STONE", "break Steve 0 63 0"), "GOLD_NUGGET x1 \"2.46\"");
    final Item money = items().stream().filter(item -> item.getItemStack().getType() == Material.GOLD_NUGGET).findFirst().orElseThrow();
    assertTrue(money.getScoreboardTags().contains("protect." + player("Steve").getUniqueId()));
    // A right click on slot 40 sets the amount back to 0.0.
    this.run("click Steve 40 right");
    assertEquals(0.0, stone.getMoneyDrop());

    // Without MoneyDrops, slot 40 stays empty, and a money value set directly on the container
    // drops no nugget.
    this.server.stop();
    this.start("MoneyDrops");
    this.run("join Steve op", "as Steve /dropedit block STONE");
    assertNull(top("Steve").getItem(40));
    core().getBlockManager().getContainerOf(Material.STONE).setMoneyDrop(5);
    this.run("setblock 0 63 0 STONE", "break Steve 0 63 0");
    assertEquals(0, dropped(Material.GOLD_NUGGET));
  }

  private void addCommands() {
    final DropContainer treasure = core().getDropLibrary().getContainerOf("treasure");
    // This string-built command ends up issued by Steve. The section-built one below is issued by
    // the console because its Sender is CONSOLE.
    treasure.getCommandDrops().add(new CommandDrop("tell <player> level %player_level%", treasure));
    final YamlConfiguration console = new YamlConfiguration();
    console.set("Command", "give <player> %player_name%");
    console.set("Sender", "CONSOLE");
    treasure.getCommandDrops().add(new CommandDrop(console, treasure));
  }

  @Test
  void commandDropsReplacePlayerAndPlaceholders() {
    this.start();
    this.addCommands();
    // <player> becomes Steve, and with PlaceholderAPI present %player_level% and %player_name%
    // become 7 and Steve.
    List<String> out = this.run("join Steve op", "set Steve level 7", "as Steve /dropedit spawncustom treasure false");
    assertOut(out, "Steve issued server command: /tell Steve level 7");
    assertOut(out, "CONSOLE issued server command: /give Steve Steve");

    this.server.stop();
    // With PlaceholderAPI skipped, <player> is still replaced but the percent placeholders stay as
    // written.
    this.start("PlaceholderAPI");
    this.addCommands();
    out = this.run("join Steve op", "as Steve /dropedit spawncustom treasure false");
    assertOut(out, "Steve issued server command: /tell Steve level %player_level%");
    assertOut(out, "CONSOLE issued server command: /give Steve %player_name%");
  }
}

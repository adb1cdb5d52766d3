/*
 * Drives the plugin through its server lifecycle using ServerTestBase. Each test starts a server
 * in a fresh temporary folder, optionally without some named plugins, sends it console lines, and
 * checks their output, the files the plugin writes and the containers reached through core(). The
 * first test covers what enable creates and reports. The second fills every kind of container,
 * restarts, and checks that each value comes back from its YAML file. The third covers help and
 * who may run which subcommand.
 */
package com.mibeto.advanceddropmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibeto.advanceddropmanager.conditions.ChanceCondition;
import com.mibeto.advanceddropmanager.drops.CommandDrop;
import com.mibeto.advanceddropmanager.drops.ContainerType;
import com.mibeto.advanceddropmanager.drops.DropContainer;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

/** Enable, save on disable, load on start; help and the console. */
class LifecycleTest extends ServerTestBase {

  @Test
  void enableCreatesTheFilesAddsMissingLanguageKeysAndReportsPlugins() {
    // The language file exists before start, so enable works from it. The checks below show that
    // its own value for Drops is kept while absent keys such as InterfaceBack and
    // Condition.Chance.Error_01 are filled in.
    this.write("plugins/DropManagerCore/language.yml", "Drops: Loot");
    // MythicMobs and WorldGuard are skipped, so enable must report both as missing. JobsReborn and
    // MoneyPickup are still loaded and are reported as detected.
    this.start("MythicMobs", "WorldGuard");
    final File data = this.file("plugins/DropManagerCore");
    // The file name is passed as the failure message, so a failing run names the file that was not
    // created.
    for (final String name : List.of("configuration.yml", "language.yml", "metrics.yml", "fishing.yml", "playerDrops.yml")) {
      assertTrue(new File(data, name).isFile(), name);
    }
    final List<String> out = this.server.getOutput();
    assertOut(out, "[DropManagerCore] Did not find MythicMobs. No MythicMobs drop support.");
    assertOut(out, "[DropManagerCore] Did not find WorldGuard. No WorldGuard condition support.");
    assertOut(out, "[DropManagerCore] JobsReborn detected. JobsReborn condition support enabled.");
    assertOut(out, "[DropManagerCore] MoneyPickup detected. Money drop support enabled.");
    final YamlConfiguration language = YamlConfiguration.loadConfiguration(new File(data, "language.yml"));
    assertEquals("Loot", language.getString("Drops"));
    assertEquals("§cBack", language.getString("InterfaceBack"));
    assertTrue(language.getString("Condition.Chance.Error_01").contains("%reply%"));
    // The fishing container already has its display name right after enable, before anything has
    // edited it.
    assertEquals("Fishing - Drops", core().getFishManager().getFishContainer().getName());
  }

  @Test
  void disableSavesEveryContainerAndARestartBringsThemBack() {
    // The MythicMobs config names two mob types, so SkeletonKing and Ghoul are accepted as mythic
    // container names here.
    this.write("plugins/MythicMobs/config.yml", "mobs:", "  SkeletonKing: {type: SKELETON}", "  Ghoul: {type: ZOMBIE}");
    this.start();
    // Steve joins as an operator so that the /dropedit copy commands below are allowed.
    this.run("join Steve op");
    final DropContainer stone = core().getBlockManager().getContainerOf(Material.STONE);
    addItem(stone, Material.DIAMOND);
    stone.getCommandDrops().add(new CommandDrop("say <player>", stone));
    stone.setExp(5);
    stone.setMoneyDrop(2.5);
    stone.setDisableVanillaDrops(true);
    // STONE gets a non-default value in every field, so each field has to survive the save and
    // load round trip.
    stone.setPersistencyChecker(false);
    // The sub-container is built with STONE as its parent and then added to STONE's list. It
    // carries its own emerald and a 50 percent chance condition in the same form a container file
    // holds.
    final DropContainer rare = new DropContainer(stone, "Rare", ContainerType.BLOCK);
    rare.setBreakDrops(true);
    addItem(rare, Material.EMERALD);
    rare.getDropConditions().put(ChanceCondition.class, condition("Chance", "value", 50.0));
    stone.getSubcontainer().add(rare);
    addItem(core().getEntityManager().getContainerOf(EntityType.ZOMBIE), Material.BONE);
    addItem(core().getDropLibrary().getContainerOf("treasure"), Material.GOLD_INGOT);
    addItem(core().getMythicMobManager().getContainerOf("SkeletonKing"), Material.BLAZE_ROD);
    addItem(core().getFishManager().getFishContainer(), Material.SALMON);
    // A copy is one container under two names; both must keep it after a restart
    this.run("as Steve /dropedit copyblock STONE to DIRT", "as Steve /dropedit copymob SKELETON from ZOMBIE",
        "as Steve /dropedit copymythic SkeletonKing to Ghoul");

    // restart first lets 21 ticks pass so the plugin's save completes, then stops and starts again
    // on the same folder.
    this.restart();

    // Each copy has to be written under its own name, so DIRT, SKELETON and Ghoul need files
    // beside STONE, ZOMBIE and SkeletonKing.
    for (final String path : List.of("blocks/STONE.yml", "blocks/DIRT.yml", "mobs/ZOMBIE.yml", "mobs/SKELETON.yml",
        "customdrops/treasure.yml", "mythicmobs/SkeletonKing.yml", "mythicmobs/Ghoul.yml")) {
      assertTrue(this.file("plugins/DropManagerCore/" + path).isFile(), path);
    }
    for (final Material type : List.of(Material.STONE, Material.DIRT)) {
      final DropContainer loaded = core().getBlockManager().getMaterialDrops().get(type);
      assertEquals(Material.DIAMOND, loaded.getItemDrops().get(0).getItem().getType());
      assertEquals("say <player>", loaded.getCommandDrops().get(0).getCommand());
      assertEquals(5, loaded.getExp());
      assertEquals(2.5, loaded.getMoneyDrop());
      assertTrue(loaded.isDisableVanillaDrops());
      assertFalse(loaded.isPersistencyChecker());
      final DropContainer sub = loaded.getSubcontainer().get(0);
      assertEquals("Rare", sub.getName());
      assertTrue(sub.isBreakDrops());
      assertEquals(Material.EMERALD, sub.getItemDrops().get(0).getItem().getType());
      // The chance stored as the number 50.0 reads back through getValue as the text 50.0%.
      assertEquals("50.0%", sub.getDropConditions().get(ChanceCondition.class).getValue());
    }
    for (final EntityType type : List.of(EntityType.ZOMBIE, EntityType.SKELETON)) {
      assertEquals(Material.BONE, core().getEntityManager().getEntityDrops().get(type).getItemDrops().get(0).getItem().getType());
    }
    for (final String type : List.of("SkeletonKing", "Ghoul")) {
      assertEquals(Material.BLAZE_ROD, core().getMythicMobManager().getEntityDrops().get(type).getItemDrops().get(0).getItem().getType());
    }
    assertEquals(Material.GOLD_INGOT, core().getDropLibrary().getDropLibrary().get("treasure").getItemDrops().get(0).getItem().getType());
    assertEquals(Material.SALMON, core().getFishManager().getFishContainer().getItemDrops().get(0).getItem().getType());
    // the copied type drops the copied loot
    this.run("join Steve op", "setblock 0 63 0 DIRT", "break Steve 0 63 0");
    assertEquals(1, dropped(Material.DIAMOND));
    assertEquals(0, dropped(Material.DIRT));
  }

  @Test
  void helpAndWhoMayRunWhat() {
    this.start();
    // An operator who gives no subcommand gets the command list.
    assertOut(this.run("join Steve op", "join Alex", "as Steve /dropedit"), "[Steve] /dropedit block");
    // The console can see help, but the next line shows it cannot open an editor, since that needs
    // a player.
    assertOut(this.run("dropedit help"), "[console] /dropedit dropcustom");
    assertOut(this.run("dropedit block STONE"), "[console] Only a player can use this command.");
    // Alex joined without op and lacks the permission, so even help is refused.
    assertOut(this.run("as Alex /dropedit help"), "[Alex] You do not have permission to use this command.");
    addItem(core().getDropLibrary().getContainerOf("treasure"), Material.GOLD_INGOT);
    // dropcustom needs no player: the console drops the container's loot at the given world
    // coordinates, and each spawned stack is reported with its position.
    assertOut(this.run("dropedit dropcustom treasure world 4 70 4"), "GOLD_INGOT x1 at 4.0 70.0 4.0");
  }
}

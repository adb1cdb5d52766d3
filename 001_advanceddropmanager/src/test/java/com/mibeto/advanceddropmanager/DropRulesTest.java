/*
 * Checks on a running server when custom drops happen and how they behave. It covers block breaks,
 * mob kills, fishing and leaf decay, the world list and creative rule, and blocks placed by
 * players. It also covers sub-containers that stop the rest, item amounts, chance and fortune,
 * protected drops, copying containers, and the spawn and drop commands and API. startWithStone
 * gives STONE a single diamond, and breakStone then reports how many diamonds lie in the world.
 * Most counts are totals since the last clearDrops, not counts for one action.
 */
package com.mibeto.advanceddropmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibeto.advanceddropmanager.api.DropManagerAPI;
import com.mibeto.advanceddropmanager.conditions.ChanceCondition;
import com.mibeto.advanceddropmanager.drops.ContainerType;
import com.mibeto.advanceddropmanager.drops.DropContainer;
import com.mibeto.advanceddropmanager.drops.itemDrops.ItemDrop;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.crytec.phoenix.api.utils.UtilInv;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** Where and when containers drop, and the rules they follow. */
class DropRulesTest extends ServerTestBase {

  /**
   * STONE's root container, set by startWithStone.
   */
  private DropContainer stone;

  /**
   * Each entry joins one player and may carry extra words, as in "Steve op".
   */
  private void startWithStone(final String... players) {
    this.start();
    for (final String player : players) {
      this.run("join " + player);
    }
    this.stone = core().getBlockManager().getContainerOf(Material.STONE);
    addItem(this.stone, Material.DIAMOND);
  }

  /**
   * Breaks a fresh stone at x, 63, 0. The count covers every diamond dropped since the last
   * clearDrops, so a later break that drops nothing still returns 1.
   */
  private int breakStone(final String player, final int x) {
    this.run("setblock " + x + " 63 0 STONE", "break " + player + " " + x + " 63 0");
    return dropped(Material.DIAMOND);
  }

  /** The amounts of the type that spawned, one per item. */
  private static List<Integer> amounts(final List<String> out, final Material type) {
    final List<Integer> amounts = new ArrayList<>();
    // Reads the amount after x in each "spawned item <id> <TYPE> x<amount>" line; lines for other
    // types are skipped.
    final Pattern pattern = Pattern.compile("spawned item \\d+ " + type + " x(\\d+)");
    for (final String line : out) {
      final Matcher matcher = pattern.matcher(line);
      if (matcher.find()) {
        amounts.add(Integer.parseInt(matcher.group(1)));
      }
    }
    return amounts;
  }

  @Test
  void blockBreakDropsAtTheBlockAndVanillaClearing() {
    this.startWithStone("Steve");
    // The diamond lands at the block's centre, 2.5 64.5 2.5, next to the vanilla stone.
    assertOut(this.run("setblock 2 64 2 STONE", "break Steve 2 64 2"), "DIAMOND x1 at 2.5 64.5 2.5");
    assertEquals(1, dropped(Material.STONE));
    clearDrops();
    this.stone.setDisableVanillaDrops(true);
    // With vanilla drops disabled, only the diamond comes out.
    assertEquals(1, this.breakStone("Steve", 0));
    assertEquals(0, dropped(Material.STONE));
    // creative players get nothing while AllowCreative is false
    this.run("set Steve gamemode creative");
    // The 1 is the diamond from the earlier break; the creative break added none.
    assertEquals(1, this.breakStone("Steve", 1));
  }

  @Test
  void worldListAndAllowCreative() {
    // The world list holds only world_nether, so breaks in world get no custom drops.
    this.write("plugins/DropManagerCore/configuration.yml", "AllowCreative: true", "Worlds: [world_nether]",
        "ProtectDrops: true", "EnablePlayerDropFeature: false");
    this.startWithStone("Steve");
    // vanilla drops are left where custom drops are skipped
    this.stone.setDisableVanillaDrops(true);
    // No diamond drops, and the vanilla stone still comes out even though the container disables
    // vanilla drops.
    assertEquals(0, this.breakStone("Steve", 0));
    assertEquals(1, dropped(Material.STONE));
    // The config is rewritten with world listed. The creative break then drops the diamond, since
    // AllowCreative is true.
    this.server.stop();
    this.write("plugins/DropManagerCore/configuration.yml", "AllowCreative: true", "Worlds: [world]",
        "ProtectDrops: true", "EnablePlayerDropFeature: false");
    this.startWithStone("Steve");
    this.run("set Steve gamemode creative");
    assertEquals(1, this.breakStone("Steve", 0));
  }

  @Test
  void blocksPlacedByPlayersAreSkippedWhilePersistencyIsOn() {
    this.startWithStone("Steve");
    this.stone.setDisableVanillaDrops(true);
    // A block placed by a player is marked, and the API reports the mark.
    this.run("place Steve 1 64 1 STONE");
    assertTrue(DropManagerAPI.get().isPlayerPlaced(Bukkit.getWorld("world").getBlockAt(1, 64, 1).getState()));
    // The marked block gives no diamond and keeps its vanilla stone, even though vanilla drops are
    // disabled.
    this.run("break Steve 1 64 1");
    assertEquals(0, dropped(Material.DIAMOND));
    assertEquals(1, dropped(Material.STONE));
    // A block set by the server drops the diamond. The stone count stays 1, from the placed block.
    assertEquals(1, this.breakStone("Steve", 5));
    assertEquals(1, dropped(Material.STONE));
    // With the persistency check off, the placed block drops too, which raises the diamond total
    // to 2.
    this.stone.setPersistencyChecker(false);
    this.run("place Steve 1 64 1 STONE", "break Steve 1 64 1");
    assertEquals(2, dropped(Material.DIAMOND));
  }

  @Test
  void aSubContainerThatStopsTheTableSkipsTheOnesAfterIt() {
    this.startWithStone("Steve");
    // Two sub-containers go under STONE in this order: emerald first, then gold.
    final DropContainer first = new DropContainer(this.stone, "First", ContainerType.BLOCK);
    final DropContainer second = new DropContainer(this.stone, "Second", ContainerType.BLOCK);
    addItem(first, Material.EMERALD);
    addItem(second, Material.GOLD_INGOT);
    this.stone.getSubcontainer().add(first);
    this.stone.getSubcontainer().add(second);
    // breakDrops on the first means the gold sub-container after it is never reached.
    first.setBreakDrops(true);
    this.breakStone("Steve", 0);
    assertEquals(1, dropped(Material.EMERALD));
    assertEquals(0, dropped(Material.GOLD_INGOT));
    // a stopping container whose conditions fail does not stop the others
    first.getDropConditions().put(ChanceCondition.class, condition("Chance", "value", 0.0));
    // With chance 0 the first does not drop. The emerald total stays 1 from the earlier break, and
    // the gold drops once.
    this.breakStone("Steve", 1);
    assertEquals(1, dropped(Material.EMERALD));
    assertEquals(1, dropped(Material.GOLD_INGOT));
  }

  @Test
  void itemDropAmountRangeLootBonusAndChance() {
    this.startWithStone("Steve op");
    // The default diamond is removed, so only the three drops below remain.
    this.stone.getItemDrops().clear();
    final String gold = UtilInv.itemStackArrayToBase64(new ItemStack[] {new ItemStack(Material.GOLD_INGOT)});
    // After the encoded item come the minimum and maximum amount, then the chance, then two flags.
    // Gold always drops 2 to 4, coal never drops, and bone drops half the time.
    this.stone.getItemDrops().add(new ItemDrop(gold + "#2#4#1.0#true#false", this.stone));
    this.stone.getItemDrops().add(new ItemDrop(UtilInv.itemStackArrayToBase64(new ItemStack[] {new ItemStack(Material.COAL)}) + "#1#1#0.0", this.stone));
    this.stone.getItemDrops().add(new ItemDrop(UtilInv.itemStackArrayToBase64(new ItemStack[] {new ItemStack(Material.BONE)}) + "#1#1#0.5", this.stone));
    final List<String> out = new ArrayList<>();
    // spawnblock drops STONE's loot 40 times without protection, and each spawned item is printed.
    for (int i = 0; i < 40; i++) {
      out.addAll(this.run("as Steve /dropedit spawnblock STONE false"));
    }
    final List<Integer> gold1 = amounts(out, Material.GOLD_INGOT);
    assertEquals(40, gold1.size());
    assertTrue(gold1.stream().allMatch(amount -> amount >= 2 && amount <= 4), gold1::toString);
    // If all 40 rolls landed on one amount, the range would not be in use.
    assertTrue(gold1.stream().distinct().count() > 1, gold1::toString);
    assertEquals(0, dropped(Material.COAL));
    final int bones = dropped(Material.BONE);
    // At chance 0.5 over 40 rolls, both 0 and 40 bones would fail.
    assertTrue(bones > 0 && bones < 40, "bones " + bones);
    // fortune adds the rolled amount again per level, within the stack size
    out.clear();
    this.run("hand Steve DIAMOND_PICKAXE 1 LOOT_BONUS_BLOCKS:3");
    for (int i = 0; i < 20; i++) {
      out.addAll(this.run("as Steve /dropedit spawnblock STONE false"));
    }
    final List<Integer> fortune = amounts(out, Material.GOLD_INGOT);
    // The bounds allow 2 to 16: a roll of 4 plus 4 for each of the three fortune levels is 4 × (1
    // + 3) = 16. At least one amount must go above the unenchanted maximum of 4.
    assertTrue(fortune.stream().allMatch(amount -> amount >= 2 && amount <= 16), fortune::toString);
    assertTrue(fortune.stream().anyMatch(amount -> amount > 4), fortune::toString);
  }

  @Test
  void protectedDropsGoOnlyToTheirPlayerAndNeverToMobs() {
    this.startWithStone("Steve op", "Alex");
    // Passing true protects the drop and tags it with protect. followed by Steve's id.
    this.run("as Steve /dropedit spawnblock STONE true");
    final Item diamond = items().get(0);
    assertTrue(diamond.getScoreboardTags().contains("protect." + player("Steve").getUniqueId()));
    // Neither Alex nor a zombie may pick it up; Steve can.
    assertOut(this.run("pickup Alex " + diamond.getEntityId()), "pickup cancelled");
    final int zombie = Bukkit.getWorld("world").spawnEntity(new Location(Bukkit.getWorld("world"), 1, 64, 1), EntityType.ZOMBIE).getEntityId();
    assertOut(this.run("pickup " + zombie + " " + diamond.getEntityId()), "pickup cancelled");
    assertOut(this.run("pickup Steve " + diamond.getEntityId()), "Steve picked up");
    // An unprotected drop can be picked up by another player.
    this.run("as Steve /dropedit spawnblock STONE false");
    assertOut(this.run("pickup Alex " + items().get(0).getEntityId()), "Alex picked up");
  }

  @Test
  void mobDeathsDropForPlayerKillsAndClearVanilla() {
    this.start();
    this.run("join Steve");
    final DropContainer zombie = core().getEntityManager().getContainerOf(EntityType.ZOMBIE);
    addItem(zombie, Material.BONE);
    // A kill by Steve gives the bone and the zombie's vanilla rotten flesh.
    this.run("kill Steve ZOMBIE");
    assertEquals(1, dropped(Material.BONE));
    assertEquals(1, dropped(Material.ROTTEN_FLESH));
    clearDrops();
    zombie.setDisableVanillaDrops(true);
    // The "-" kill has no player and drops no bone, so the total stays 1. With vanilla drops
    // disabled, no flesh and no experience orbs remain.
    this.run("kill Steve ZOMBIE", "kill - ZOMBIE");
    assertEquals(1, dropped(Material.BONE));
    assertEquals(0, dropped(Material.ROTTEN_FLESH));
    assertFalse(Bukkit.getWorld("world").getEntities().stream().anyMatch(ExperienceOrb.class::isInstance));
  }

  @Test
  void caughtFishDropsTheFishingContainer() {
    this.start();
    this.run("join Steve");
    final DropContainer fish = core().getFishManager().getFishContainer();
    addItem(fish, Material.SALMON);
    // A catch gives the salmon and the vanilla cod.
    this.run("fish Steve FISHING", "fish Steve CAUGHT_FISH");
    assertEquals(1, dropped(Material.SALMON));
    assertEquals(1, dropped(Material.COD));
    fish.setDisableVanillaDrops(true);
    // With vanilla drops disabled, a second catch adds a salmon but no cod.
    this.run("fish Steve CAUGHT_FISH");
    assertEquals(2, dropped(Material.SALMON));
    assertEquals(1, dropped(Material.COD));
  }

  @Test
  void leafDecayDropsItsDecayContainer() {
    this.start();
    // Leaf decay uses the library container named after the leaf type with a _DECAY suffix.
    final DropContainer oak = core().getDropLibrary().getDropLibrary().get("OAK_LEAVES_DECAY");
    addItem(oak, Material.STICK);
    // Decay places the stick at the block corner, 4.0 64.0 4.0, not at the centre as a break does.
    assertOut(this.run("setblock 4 64 4 OAK_LEAVES", "decay 4 64 4"), "STICK x1 at 4.0 64.0 4.0");
    oak.setDisableVanillaDrops(true);
    // With vanilla drops disabled, the decay event is cancelled, yet the leaves are gone and a
    // second stick drops.
    assertOut(this.run("setblock 4 64 4 OAK_LEAVES", "decay 4 64 4"), "decay cancelled");
    assertEquals(Material.AIR, Bukkit.getWorld("world").getBlockAt(4, 64, 4).getType());
    assertEquals(2, dropped(Material.STICK));
  }

  @Test
  void copyCommandsMakeTheSecondTypeDropTheFirstsLoot() {
    this.startWithStone("Steve op");
    // DIRT copies from STONE and STONE copies to GRAVEL, so both drop the diamond. SKELETON takes
    // ZOMBIE's loot.
    this.run("as Steve /dropedit copyblock DIRT from STONE", "as Steve /dropedit copyblock STONE to GRAVEL",
        "as Steve /dropedit copymob ZOMBIE to SKELETON");
    // The bone is added to ZOMBIE after the copy and still drops from the skeleton, so the copy
    // follows later changes.
    addItem(core().getEntityManager().getContainerOf(EntityType.ZOMBIE), Material.BONE);
    this.run("setblock 0 63 0 DIRT", "break Steve 0 63 0", "setblock 1 63 0 GRAVEL", "break Steve 1 63 0", "kill Steve SKELETON");
    // One diamond each comes from DIRT and GRAVEL.
    assertEquals(2, dropped(Material.DIAMOND));
    assertEquals(1, dropped(Material.BONE));
  }

  @Test
  void spawnAndDropCommandsAndTheApi() {
    this.startWithStone("Steve op");
    // Spawn commands drop at the sender's position, here 10 64 10.
    this.run("tp Steve 10 64 10");
    addItem(core().getEntityManager().getContainerOf(EntityType.ZOMBIE), Material.BONE);
    addItem(core().getDropLibrary().getContainerOf("treasure"), Material.GOLD_INGOT);
    assertOut(this.run("as Steve /dropedit spawnblock STONE false"), "DIAMOND x1 at 10.0 64.0 10.0");
    assertOut(this.run("as Steve /dropedit spawnmob ZOMBIE true"), "BONE x1 at 10.0 64.0 10.0");
    assertOut(this.run("as Steve /dropedit spawncustom treasure false"), "GOLD_INGOT x1 at 10.0 64.0 10.0");
    // Sent without a player, the drop command takes a world and coordinates.
    assertOut(this.run("dropedit dropcustom treasure world 5 70 5"), "GOLD_INGOT x1 at 5.0 70.0 5.0");
    // the API for other plugins
    final World world = Bukkit.getWorld("world");
    final Location at = new Location(world, 1, 64, 1);
    clearDrops();
    // The API takes a player, a location, the protection flag, and a block type, an entity type or
    // an entity. The two zombie calls give two bones.
    DropManagerAPI.get().drop(player("Steve"), at, false, Material.STONE);
    DropManagerAPI.get().drop(player("Steve"), at, false, EntityType.ZOMBIE);
    DropManagerAPI.get().drop(player("Steve"), at, true, world.spawnEntity(at, EntityType.ZOMBIE));
    assertEquals(1, dropped(Material.DIAMOND));
    assertEquals(2, dropped(Material.BONE));
  }
}

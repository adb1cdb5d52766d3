/*
 * Exercises every drop condition through the editor on a running server. Steve opens a new
 * sub-container of STONE, adds a condition with the chooser and sets it with clicks and anvil
 * text. drops() then has Alex or Bob break a stone block and reports whether the sub-container's
 * diamond came out. Plugin-bound conditions read their players, jobs, regions, skills and classes
 * from the configs that writePluginConfigs writes before the server starts. Later tests check that
 * every condition survives a restart, that plugin-bound ones disappear with their plugin, and that
 * unknown saved values load as errors.
 */
package com.mibeto.advanceddropmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibeto.advanceddropmanager.conditions.BaseCondition;
import com.mibeto.advanceddropmanager.conditions.JobsRebornCondition;
import com.mibeto.advanceddropmanager.drops.ContainerType;
import com.mibeto.advanceddropmanager.drops.DropContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * Steve adds each condition to a sub-container of STONE (holding a diamond) through the
 * chooser, sets it the way its icon says, and Alex or Bob break stone to see it honoured.
 */
class ConditionsTest extends ServerTestBase {

  /**
   * Chooser names of the seven conditions that depend on another plugin. With all plugins present
   * the chooser offers 19 names; removing these 7 leaves the 12 that the restart check expects.
   */
  static final List<String> PLUGIN_CHOICES = List.of("Jobs level", "WorldGuard region", "mcMMO skill",
      "AdvancedAbilities ability", "SkillAPI class", "SkillAPI level", "SkillAPI skill");

  /**
   * The sub-container under test, set by openStoneSubConditions. Tests that build their own
   * sub-container keep it in a local instead.
   */
  DropContainer sub;

  /**
   * Seeds the players that the plugin conditions are checked against. Alex is a level 12 Miner,
   * has MINING 20, adrenaline_boost 3 and the Warrior class at 12; Bob has only the Mage class at
   * 5 and the Fireball skill at 3. The region mine spans x and z from -5 to 5 and y from 0 to 100,
   * so it holds the block at 0 63 0 that drops() breaks. Each caller runs this before the server
   * is started.
   */
  void writePluginConfigs() {
    this.write("plugins/Jobs/config.yml", "jobs: [Miner, Farmer]", "players:", "  Alex: {Miner: 12}");
    this.write("plugins/WorldGuard/config.yml", "regions:", "  mine: {world: world, min: [-5, 0, -5], max: [5, 100, 5]}");
    this.write("plugins/mcMMO/config.yml", "players:", "  Alex: {MINING: 20}");
    this.write("plugins/AdvancedAbilities/config.yml", "players:", "  Alex: {adrenaline_boost: 3}");
    this.write("plugins/SkillAPI/config.yml", "classes: {Warrior: IRON_SWORD, Mage: BLAZE_ROD}",
        "skills: {Fireball: BLAZE_POWDER}", "players:", "  Alex: {classes: {Warrior: 12}}",
        "  Bob: {classes: {Mage: 5}, skills: {Fireball: 3}}");
  }

  /** Leaves Steve in the condition editor of a new sub-container of the root opened by the command. */
  void openSubConditions(final String editCommand) {
    // Slot 42 of the root editor adds a sub-container, and a middle click on slot 0 opens that
    // sub-container's conditions, as the editor tests also show. Only Steve joins with op.
    this.run("join Steve op", "join Alex", "join Bob", "as Steve /dropedit " + editCommand, "click Steve 42",
        "click Steve 0 middle");
  }

  /**
   * The names in skip go to start as plugins to leave out. On a fresh server the sub-container
   * just added is the first in the list, which is why index 0 is taken.
   */
  void openStoneSubConditions(final String... skip) {
    this.start(skip);
    this.openSubConditions("block STONE");
    this.sub = core().getBlockManager().getContainerOf(Material.STONE).getSubcontainer().get(0);
    // The diamond is the item whose drop tells drops() whether the conditions held.
    addItem(this.sub, Material.DIAMOND);
  }

  /**
   * Slot 43 opens the condition chooser. Clicking the slot whose item carries name adds that
   * condition and returns to the sub-container editor. Most steps then work on the condition in
   * slot 0 and remove it with a right click before choosing the next.
   */
  void choose(final String name) {
    this.run("click Steve 43");
    this.run("click Steve " + slot("Steve", name));
  }

  /** The names the chooser offers (it is left open). */
  List<String> choices() {
    // Leaves the chooser open, so a caller that goes on editing must close and reopen the editor
    // first. Only top-inventory slots 0 to 35 are read, and colour codes are stripped from each
    // name.
    this.run("click Steve 43");
    final List<String> names = new ArrayList<>();
    for (int slot = 0; slot < 36; slot++) {
      final ItemStack item = top("Steve").getItem(slot);
      if (item != null) {
        names.add(ChatColor.stripColor(item.getItemMeta().getDisplayName()));
      }
    }
    return names;
  }

  /**
   * Always breaks at 0 63 0, which lies inside the mine region and at height 63; the Height checks
   * rely on that height. The drops are cleared afterwards, so each call sees only its own diamond.
   */
  boolean drops(final String player) {
    this.run("setblock 0 63 0 STONE", "break " + player + " 0 63 0");
    final boolean dropped = dropped(Material.DIAMOND) > 0;
    clearDrops();
    return dropped;
  }

  /**
   * One entry per condition name. The container keys its conditions by class, so each kind of
   * condition appears at most once.
   */
  Map<String, String> values(final DropContainer container) {
    final Map<String, String> values = new TreeMap<>();
    for (final BaseCondition condition : container.getDropConditions().values()) {
      values.put(condition.getName(), condition.getValue());
    }
    return values;
  }

  @Test
  void numberConditionsSetByAnvil() {
    this.openStoneSubConditions();
    // With no condition yet the diamond drops, which gives the baseline.
    assertTrue(this.drops("Alex"));
    this.choose("Chance");
    // Text that does not parse as a number is refused with a chat message.
    assertOut(this.run("click Steve 0", "anvil Steve abc"), "[Steve] [Drops] 'abc' is not a number.");
    // A chance of 0 stops the drop, and a right click on slot 0 removes the condition, so the drop
    // comes back. The blocks that follow repeat this pattern: set a threshold, leave Alex just
    // below it, then meet it and remove the condition.
    this.run("click Steve 0", "anvil Steve 0");
    assertFalse(this.drops("Alex"));
    this.run("click Steve 0 right");
    assertTrue(this.drops("Alex"));

    this.choose("Player level");
    this.run("click Steve 0", "anvil Steve 5", "set Alex level 4");
    assertFalse(this.drops("Alex"));
    this.run("set Alex level 5", "click Steve 0 right");
    this.choose("Health");
    this.run("click Steve 0", "anvil Steve 15", "set Alex health 10");
    assertFalse(this.drops("Alex"));
    this.run("set Alex health 20", "click Steve 0 right");
    this.choose("Luck");
    this.run("click Steve 0", "anvil Steve 2", "set Alex luck 1");
    assertFalse(this.drops("Alex"));
    this.run("set Alex luck 2", "click Steve 0 right");
    this.choose("Distance from spawn");
    // With a value of 50 and Alex teleported to x 60, the drop is expected to happen. Alex returns
    // to 0 64 0 before the condition is removed.
    this.run("click Steve 0", "anvil Steve 50", "tp Alex 60 64 0");
    assertTrue(this.drops("Alex"));
    this.run("tp Alex 0 64 0", "click Steve 0 right");
    this.choose("Height");
    // Left click and middle click set the two ends of the range. Entering 70 and then 65 still
    // shows as "65 - 70". The block at height 63 lies outside that range, so nothing drops until
    // the middle-click end becomes 60.
    this.run("click Steve 0", "anvil Steve 70", "click Steve 0 middle", "anvil Steve 65");
    assertEquals("65 - 70", this.sub.getDropConditions().values().iterator().next().getValue());
    assertFalse(this.drops("Alex"));
    this.run("click Steve 0 middle", "anvil Steve 60");
    assertTrue(this.drops("Alex"));
    // each one held for a player that meets it: all of them together
    this.choose("Player level");
    this.run("click Steve " + slot("Steve", "Player level: 10"), "anvil Steve 5");
    assertTrue(this.drops("Alex"));
    assertFalse(this.drops("Bob"));
  }

  @Test
  void choiceConditions() {
    this.openStoneSubConditions();
    this.choose("Enchantment");
    // A middle click opens the enchantment list, where Fortune is picked, and the anvil sets level
    // 2. Alex's pickaxe with LOOT_BONUS_BLOCKS at level 1 fails, and at level 2 it passes.
    this.run("click Steve 0 middle");
    this.run("click Steve " + slot("Steve", "Fortune"), "anvil Steve 2", "hand Alex DIAMOND_PICKAXE 1 LOOT_BONUS_BLOCKS:1");
    assertFalse(this.drops("Alex"));
    this.run("hand Alex DIAMOND_PICKAXE 1 LOOT_BONUS_BLOCKS:2");
    assertTrue(this.drops("Alex"));
    this.run("click Steve 0 right");

    this.choose("Biome");
    // The biome condition fails until the biome at 0 64 0, just above the broken block, is set to
    // OCEAN.
    this.run("click Steve 0", "anvil Steve OCEAN");
    assertFalse(this.drops("Alex"));
    this.run("biome 0 64 0 OCEAN");
    assertTrue(this.drops("Alex"));
    this.run("click Steve 0 right");

    this.choose("Time of day");
    // With its default setting the condition refuses world time 1000 and accepts 13000.
    this.run("click Steve 0", "time 1000");
    assertFalse(this.drops("Alex"));
    this.run("time 13000");
    assertTrue(this.drops("Alex"));
    this.run("click Steve 0 right");

    this.choose("Permission");
    // Fails until Alex is given the vip.loot permission.
    this.run("click Steve 0", "anvil Steve vip.loot");
    assertFalse(this.drops("Alex"));
    this.run("perm Alex vip.loot");
    assertTrue(this.drops("Alex"));
    this.run("click Steve 0 right");

    this.choose("Exact item");
    // The item on Steve's cursor becomes the required item when slot 0 is clicked. Alex holding
    // STONE fails; holding a GOLDEN_AXE passes.
    this.run("cursor Steve GOLDEN_AXE", "click Steve 0", "hand Alex STONE");
    assertFalse(this.drops("Alex"));
    this.run("hand Alex GOLDEN_AXE");
    assertTrue(this.drops("Alex"));
    // an empty hand (AIR, no item meta) is simply not the item
    assertFalse(this.run("setblock 0 63 0 STONE", "break Bob 0 63 0").toString().contains("SEVERE"));
    assertEquals(0, dropped(Material.DIAMOND));
    this.run("click Steve 0 right");

    this.choose("World");
    // Slot 0 opens a world list whose first entry is the world named world, where the stone is
    // broken, so the drop happens.
    assertOut(this.run("click Steve 0"), "[Steve] opened \"Choose world\"");
    this.run("click Steve 0");
    assertEquals("world", this.sub.getDropConditions().values().iterator().next().getValue());
    assertTrue(this.drops("Alex"));
  }

  @Test
  void spawnReasonIsOfferedForMobContainersAndRemembersHowTheMobSpawned() {
    this.openStoneSubConditions();
    // A STONE sub-container is a block container, so the chooser does not list Spawn reason.
    assertFalse(this.choices().contains("Spawn reason"));
    // The server is stopped and started again so that the ZOMBIE sub-container is made on a new
    // server.
    this.server.stop();
    this.start();
    this.openSubConditions("mob ZOMBIE");
    final DropContainer zombieSub = core().getEntityManager().getContainerOf(EntityType.ZOMBIE).getSubcontainer().get(0);
    addItem(zombieSub, Material.BONE);
    this.choose("Spawn reason");
    // Slot 0 opens the list of spawn reasons, and SPAWNER is picked from it.
    assertOut(this.run("click Steve 0"), "[Steve] opened \"SPAWN_REASON\"");
    this.run("click Steve " + slot("Steve", "SPAWNER"));
    // The third word of the spawn line is the new entity's id, which is used to kill exactly that
    // zombie. The second kill is by type. Only one bone drops in total: the one allowed by the
    // SPAWNER reason.
    final String spawned = this.run("spawn ZOMBIE 2 64 2 SPAWNER").get(0);
    this.run("kill Alex " + spawned.split(" ")[2], "kill Alex ZOMBIE");
    assertEquals(1, dropped(Material.BONE));
  }

  @Test
  void pluginConditions() {
    this.writePluginConfigs();
    this.openStoneSubConditions();
    this.choose("Jobs level");
    // Baker is neither of the configured jobs, Miner and Farmer, so it is refused.
    assertOut(this.run("click Steve 0", "anvil Steve Baker"), "[Steve] [Drops] 'Baker' is not a job");
    // Lower-case miner is accepted as a job. With level 10, Alex, a level 12 Miner, passes; Bob,
    // who has no job, fails.
    this.run("click Steve 0", "anvil Steve miner", "click Steve 0 middle", "anvil Steve 10");
    assertTrue(this.drops("Alex"));
    assertFalse(this.drops("Bob"));
    // Raising the level to 15 puts Alex's 12 below it.
    this.run("click Steve 0 middle", "anvil Steve 15");
    assertFalse(this.drops("Alex"));
    this.run("click Steve 0 right");

    this.choose("WorldGuard region");
    // The block at 0 63 0 lies inside mine wherever Alex stands. The drop fails after Alex moves
    // to 20 64 20, which shows that the region is checked where the player stands.
    this.run("click Steve 0", "anvil Steve mine");
    assertTrue(this.drops("Alex"));
    this.run("tp Alex 20 64 20");
    assertFalse(this.drops("Alex"));
    this.run("tp Alex 0 64 0", "click Steve 0 right");

    this.choose("mcMMO skill");
    final List<String> out = this.run("click Steve 0", "anvil Steve cooking");
    // cooking is refused, and the message lists the skills, beginning with ACROBATICS, ALCHEMY.
    assertOut(out, "[Steve] 'cooking' is not an mcMMO skill.");
    assertOut(out, "[Steve] McMMO: ACROBATICS, ALCHEMY");
    // mining at 20 matches Alex's MINING 20. Bob has no mcMMO data and fails.
    this.run("click Steve 0", "anvil Steve mining", "click Steve 0 middle", "anvil Steve 20");
    assertTrue(this.drops("Alex"));
    assertFalse(this.drops("Bob"));
    this.run("click Steve 0 right");

    this.choose("AdvancedAbilities ability");
    // Only the level is set, by middle click. Alex's configured ability level of 3 meets it; Bob
    // has none.
    this.run("click Steve 0 middle", "anvil Steve 3");
    assertTrue(this.drops("Alex"));
    assertFalse(this.drops("Bob"));
    this.run("click Steve 0 right");

    this.choose("SkillAPI class");
    // The class list comes from the configured classes. With Mage chosen, Bob, a Mage, drops and
    // Alex, a Warrior, does not.
    this.run("click Steve 0");
    this.run("click Steve " + slot("Steve", "Mage"));
    assertTrue(this.drops("Bob"));
    assertFalse(this.drops("Alex"));
    this.run("click Steve 0 right");

    this.choose("SkillAPI level");
    // Alex's Warrior level of 12 reaches 10; Bob's Mage level of 5 does not.
    this.run("click Steve 0", "anvil Steve 10");
    assertTrue(this.drops("Alex"));
    assertFalse(this.drops("Bob"));
    this.run("click Steve 0 right");

    // the skill itself counts, not any class level
    this.choose("SkillAPI skill");
    // A middle click opens the skill list. The two clicks on slot 0 and the anvil text 3 then give
    // the value "Fireball [lvl 3]".
    assertOut(this.run("click Steve 0 middle"), "[Steve] opened \"SkillAPI - Skills\"");
    this.run("click Steve 0", "click Steve 0", "anvil Steve 3");
    assertEquals("Fireball [lvl 3]", this.sub.getDropConditions().values().iterator().next().getValue());
    // Bob has Fireball at level 3 and drops. Alex has a class level of 12 but no skill and does
    // not.
    assertTrue(this.drops("Bob"));
    assertFalse(this.drops("Alex"));
  }

  @Test
  void everyConditionIsSavedAndLoadedAndPluginBoundOnesNeedTheirPlugin() {
    this.writePluginConfigs();
    this.openStoneSubConditions();
    final List<String> choices = this.choices();
    // With all five plugin configs in place the chooser offers 19 conditions.
    assertEquals(19, choices.size(), choices::toString);
    // choices() left the chooser open, so Steve closes it and reopens the sub-container's
    // conditions before adding each of the 19.
    this.run("close Steve", "as Steve /dropedit block STONE", "click Steve 0 middle");
    for (final String choice : choices) {
      this.choose(choice);
    }
    // Jobs level is added showing "Job: ERROR"; naming Miner gives it a job from the config.
    this.run("click Steve " + slot("Steve", "Job: ERROR"), "anvil Steve Miner");
    final Map<String, String> before = this.values(this.sub);
    assertEquals(19, before.size());

    // After a restart with every plugin present, the loaded sub-container has the same names and
    // values.
    this.restart();
    final DropContainer loaded = core().getBlockManager().getContainerOf(Material.STONE).getSubcontainer().get(0);
    assertEquals(before, this.values(loaded));

    // Restarting without the five plugins drops the seven plugin-bound conditions. They are listed
    // here by their saved names, not their chooser names. The other 12 load unchanged.
    this.restart("Jobs", "WorldGuard", "mcMMO", "AdvancedAbilities", "SkillAPI");
    final DropContainer without = core().getBlockManager().getContainerOf(Material.STONE).getSubcontainer().get(0);
    before.keySet().removeAll(List.of("JobsReborn", "RegionName", "MOSkillLevel", "AdvancedAbility", "SkillAPIClass",
        "SkillAPILevel", "SkillAPISkill"));
    assertEquals(before, this.values(without));
    this.openSubConditions("block STONE");
    final List<String> offered = this.choices();
    // The chooser then offers 19 minus 7, that is 12 names, none of them plugin-bound.
    assertEquals(12, offered.size(), offered::toString);
    assertTrue(offered.stream().noneMatch(PLUGIN_CHOICES::contains));
  }

  @Test
  void aSavedClassThatSkillAPINoLongerHasNeverHolds() {
    // Only Mage is configured, and Alex has it at level 12.
    this.write("plugins/SkillAPI/config.yml", "classes: {Mage: BLAZE_ROD}", "players:", "  Alex: {classes: {Mage: 12}}");
    this.start();
    this.run("join Alex");
    final DropContainer stone = core().getBlockManager().getContainerOf(Material.STONE);
    // The sub-container is built and filled directly, without the editor.
    final DropContainer sub = new DropContainer(stone, "Rare", ContainerType.BLOCK);
    stone.getSubcontainer().add(sub);
    addItem(sub, Material.DIAMOND);
    // Each pass replaces the previous SkillAPIClass condition, since conditions are keyed by
    // class, and clears the drops first. The saved value mage matches Mage despite its case, so
    // one diamond drops; Paladin is not a class and gives none.
    for (final String saved : new String[] {"mage", "Paladin"}) {
      final BaseCondition condition = condition("SkillAPIClass", "value_1", saved);
      sub.getDropConditions().put(condition.getClass(), condition);
      clearDrops();
      this.run("setblock 0 63 0 STONE", "break Alex 0 63 0");
      assertEquals(saved.equals("mage") ? 1 : 0, dropped(Material.DIAMOND), saved);
    }
  }

  @Test
  void conditionsWithoutAKnownValueAreShownAndSavedWithTheRest() {
    // No players or jobs are configured here.
    this.write("plugins/SkillAPI/config.yml", "classes: {Mage: BLAZE_ROD}");
    this.start();
    // Adds a sub-container and, through the chooser, the Jobs level condition.
    this.run("join Steve op", "as Steve /dropedit block STONE", "click Steve 42", "click Steve 0 middle", "click Steve 43");
    this.run("click Steve " + slot("Steve", "Jobs level"));
    // The diamond goes to the root container, and the check after the restart confirms the root
    // still holds it.
    addItem(core().getBlockManager().getContainerOf(Material.STONE), Material.DIAMOND);
    // an enchantment and a SkillAPI class that are no longer known, as a container file may hold them
    final DropContainer sub = core().getBlockManager().getContainerOf(Material.STONE).getSubcontainer().get(0);
    for (final BaseCondition condition : List.of(condition("Enchantment", "value_1", 2, "value_2", "SHARPNESS_X"),
        condition("SkillAPIClass", "value_1", "Paladin"))) {
      sub.getDropConditions().put(condition.getClass(), condition);
    }
    // Reopening the conditions shows a BARRIER item in the editor.
    assertOut(this.run("as Steve /dropedit block STONE", "click Steve 0 middle"), "BARRIER x1");
    this.restart();
    final DropContainer stone = core().getBlockManager().getContainerOf(Material.STONE);
    assertEquals(Material.DIAMOND, stone.getItemDrops().get(0).getItem().getType());
    // After the restart Jobs level, with no job known, keeps as its value the ERROR marker with
    // its colour code.
    assertEquals("§cERROR", stone.getSubcontainer().get(0).getDropConditions().get(JobsRebornCondition.class).getValue());
    // Both unknown values load back as the same marker, and all three conditions are still
    // present.
    assertEquals(Map.of("Enchantment", "§cERROR", "JobsReborn", "§cERROR", "SkillAPIClass", "§cERROR"),
        this.values(stone.getSubcontainer().get(0)));
  }
}

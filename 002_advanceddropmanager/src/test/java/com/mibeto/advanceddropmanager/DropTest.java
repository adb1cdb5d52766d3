/*
 * Checks how loot containers are applied: a block's container when the block breaks, a mob's drop
 * and death containers, each kind of lootable, container and global conditions, and choosing all
 * or one lootable. Tests fill containers from drops() directly, act through console lines, and
 * compare the spawn and chat output. Breaks use STONE set at 1 64 1, so its drops appear at the
 * block centre 1.5 64.5 1.5.
 */
package com.mibeto.advanceddropmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibeto.advanceddropmanager.abstraction.LootType;
import com.mibeto.advanceddropmanager.loot.CommandLootable;
import com.mibeto.advanceddropmanager.loot.ItemLootable;
import com.mibeto.advanceddropmanager.loot.LootContainer;
import com.mibeto.advanceddropmanager.loot.LootSelection;
import com.mibeto.advanceddropmanager.loot.MoneyLootable;
import com.mibeto.advanceddropmanager.loot.XPLootable;
import com.mibeto.smilecore.conditions.PlaceholderExpression;
import com.mibeto.smilecore.vault.VaultProvider;

import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * Block and mob loot, the loot kinds, conditions, global conditions, ALL/ONE.
 */
class DropTest extends ServerHarness {

  /**
   * Adds one ItemLootable per material to the STONE container and returns that container for
   * further setup.
   */
  private static LootContainer stoneWith(Material... items) {
    LootContainer stone = drops().ofMaterial(Material.STONE);
    for (Material item : items) {
      stone.addLootable(new ItemLootable(new ItemStack(item)));
    }
    return stone;
  }

  private String breakStone() {
    // setblock places the block without a player, so breaking it applies the container.
    return this.run("setblock 1 64 1 STONE", "break Steve 1 64 1");
  }

  @Test
  void aBrokenBlockDropsItsLootAtTheCentre() {
    LootContainer stone = stoneWith(Material.DIAMOND);
    assertEquals("spawned item DIAMOND x1 at 1.5 64.5 1.5\nspawned item STONE x1 at 1.5 64.5 1.5", this.breakStone());
    // a block a player placed gives its vanilla drop only
    assertEquals("spawned item STONE x1 at 2.5 64.5 2.5", this.run("place Steve 2 64 2 STONE", "break Steve 2 64 2"));
    stone.setDisableVanillaDrops(true);
    // With vanilla drops off, only the container's diamond remains.
    assertEquals("spawned item DIAMOND x1 at 1.5 64.5 1.5", this.breakStone());
    // other blocks are left alone
    assertEquals("spawned item DIRT x1 at 3.5 64.5 3.5", this.run("setblock 3 64 3 DIRT", "break Steve 3 64 3"));
  }

  @Test
  void mobDropAndMobDeathUseTheirOwnContainers() {
    drops().ofEntityType(EntityType.ZOMBIE).addLootable(new ItemLootable(new ItemStack(Material.GOLD_NUGGET)));
    LootContainer death = drops().ofDeathEntityType(EntityType.ZOMBIE);
    death.addLootable(new ItemLootable(new ItemStack(Material.BONE)));
    String zombie = this.spawn("spawn ZOMBIE 5 64 5");
    // The mob drop container adds its nugget beside the EGG passed to entitydrop.
    String dropped = this.run("entitydrop " + zombie + " EGG");
    assertTrue(dropped.contains("spawned item GOLD_NUGGET x1 at 5.0 64.0 5.0") && dropped.contains("EGG x1"), dropped);
    drops().ofEntityType(EntityType.ZOMBIE).setDisableVanillaDrops(true);
    // With vanilla drops off for mob drops, the EGG is removed and only the nugget is left.
    assertEquals("spawned item GOLD_NUGGET x1 at 5.0 64.0 5.0", this.run("entitydrop " + zombie + " EGG"));
    // A death uses the death container: the bone joins the vanilla rotten flesh and 5 experience,
    // and the mob drop nugget is absent.
    String died = this.run("kill Steve " + zombie);
    assertTrue(died.contains("spawned item BONE x1") && died.contains("ROTTEN_FLESH x1") && died.contains("exp 5"), died);
    assertFalse(died.contains("GOLD_NUGGET"), died);
    // Turning off both vanilla drops and vanilla exp on the death container leaves only the bone.
    death.setDisableVanillaDrops(true);
    death.setDisableVanillaExp(true);
    String bare = this.run("kill Steve ZOMBIE");
    assertTrue(bare.contains("spawned item BONE x1"), bare);
    assertFalse(bare.contains("ROTTEN_FLESH") || bare.contains("orb"), bare);
  }

  @Test
  void eachLootKindIsApplied() {
    LootContainer stone = stoneWith(Material.DIAMOND);
    // At level 3 this gives 3 * 2 + 1 = 7 experience, spawned as one orb.
    stone.addLootable(new XPLootable(new PlaceholderExpression("%player_level% * 2 + 1")));
    // Vault receives the full 2.25, while the chat message shows it rounded to one place, 2.3.
    stone.addLootable(new MoneyLootable(new PlaceholderExpression("2.25")));
    // true runs this command as the console and false as the looting player, as the outputs below
    // show.
    stone.addLootable(new CommandLootable("adm evaluateexpression %player_name%", true));
    stone.addLootable(new CommandLootable("adm evaluateexpression 6 * 7", false));
    // A nested container made for STONE's id. It is applied together with the other lootables, so
    // its emerald drops too.
    LootContainer nested = (LootContainer) LootType.CONTAINER.supply(stone.getOwnID());
    nested.addLootable(new ItemLootable(new ItemStack(Material.EMERALD)));
    stone.addLootable(nested);
    String out = this.run("set Steve level 3") + this.breakStone();
    assertTrue(out.contains("spawned item DIAMOND x1 at 1.5 64.5 1.5") && out.contains("spawned item EMERALD x1"), out);
    assertTrue(out.contains("spawned orb exp 7 at 1.5 64.5 1.5"), out);
    assertTrue(out.contains("[Steve] You loot 2.3 Dollars"), out);
    assertEquals(2.25, VaultProvider.getEconomy().getBalance(steve()));
    // placeholders resolved for the looter; the console command runs as the console
    assertTrue(out.contains("CONSOLE issued server command: /adm evaluateexpression Steve"), out);
    // The console runs evaluateexpression without being a player and is refused.
    assertTrue(out.contains("[console] Only a player can use this command."), out);
    assertTrue(out.contains("[Steve] [ADM] [42.0000] -> [true]"), out);
    // applied to a player directly: items into the inventory, experience given
    stone.applyTo(steve());
    assertTrue(steve().getInventory().contains(Material.EMERALD));
    assertEquals(7, steve().getTotalExperience());
  }

  @Test
  void moneyAndPlayerCommandWithoutAPlayerLeaveTheRestApplied() {
    LootContainer death = drops().ofDeathEntityType(EntityType.ZOMBIE);
    death.addLootable(new ItemLootable(new ItemStack(Material.DIAMOND)));
    death.addLootable(new MoneyLootable(new PlaceholderExpression("2")));
    death.addLootable(new CommandLootable("adm help", false));
    // kill with - has no killer, so the money and the player command have no one to apply to. They
    // are skipped without an error, and the diamond still drops.
    String out = this.run("kill - " + this.spawn("spawn ZOMBIE 10 64 10"));
    assertTrue(out.contains("spawned item DIAMOND x1 at 10.0 64.0 10.0"), out);
    assertFalse(out.contains("SEVERE") || out.contains("issued server command"), out);
  }

  @Test
  void containerConditionsAndOneSelection() {
    LootContainer stone = stoneWith(Material.DIAMOND, Material.EMERALD, Material.GOLD_INGOT);
    // Steve is below level 5 here, so nothing drops, and with vanilla drops off the output is
    // empty.
    stone.addCondition(new PlaceholderExpression("%player_level% >= 5"));
    stone.setDisableVanillaDrops(true);
    assertEquals("", this.breakStone());
    this.run("set Steve level 5");
    // Under the selection in force here, all three items drop, one line each.
    assertEquals(3, this.breakStone().lines().count());
    // ONE picks a single lootable per break, so each of four breaks shows exactly one of the three
    // items.
    stone.setSelection(LootSelection.ONE);
    for (int i = 0; i < 4; i++) {
      assertTrue(this.breakStone().matches("spawned item (DIAMOND|EMERALD|GOLD_INGOT) x1 at 1.5 64.5 1.5"));
    }
  }

  @Test
  void globalConditionsAreAddedEditedDeletedAndHonoured() {
    stoneWith(Material.DIAMOND).setDisableVanillaDrops(true);
    // Slot 45 adds a default condition in slot 0 requiring a player y between 50 and 100 and a
    // PLAINS biome. Steve meets it, as the diamond shows.
    this.run("as Steve /adm globalconditions", "click Steve 45");
    assertEquals("Global Conditions", title());
    assertTrue(slot(0).contains("%player_y% < 100 & %player_y% > 50 & %player_biome% = \"PLAINS\""));
    assertTrue(this.breakStone().contains("DIAMOND"));
    // Clicking the condition prompts for new text, which Steve sends in chat. With y above 70 now
    // required, nothing drops until Steve is moved to y 80.
    this.run("click Steve 0", "as Steve %player_y% > 70");
    assertTrue(slot(0).contains("\"%player_y% > 70\""));
    assertEquals("", this.breakStone());
    assertTrue(this.run("tp Steve 0 80 0", "setblock 1 64 1 STONE", "break Steve 1 64 1").contains("DIAMOND"));
    // A right click deletes the condition, and with the list empty the diamond drops again.
    this.run("tp Steve 0 64 0", "as Steve /adm globalconditions", "click Steve 0 right");
    assertTrue(drops().getExpressionList().isEmpty());
    assertTrue(this.breakStone().contains("DIAMOND"));
  }

}

package com.mibeto.advanceddropmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mibeto.advanceddropmanager.conditions.BaseCondition;
import com.mibeto.advanceddropmanager.conditions.JobsRebornCondition;
import com.mibeto.advanceddropmanager.drops.ContainerType;
import com.mibeto.advanceddropmanager.drops.DropContainer;

import org.bukkit.Material;
import org.junit.jupiter.api.Test;

/** JOBS 21, the paths ConditionsTest leaves out: a saved class SkillAPI no longer has, a Jobs condition saved unset. */
class ConditionTest extends ServerTestBase {

  @Test
  void aSavedClassThatSkillAPINoLongerHasNeverHolds() {
    this.write("plugins/SkillAPI/config.yml", "classes: {Mage: BLAZE_ROD}", "players:", "  Alex: {classes: {Mage: 12}}");
    this.start();
    this.run("join Alex");
    final DropContainer stone = core().getBlockManager().getContainerOf(Material.STONE);
    final DropContainer sub = new DropContainer(stone, "Rare", ContainerType.BLOCK);
    stone.getSubcontainer().add(sub);
    addItem(sub, Material.DIAMOND);
    for (final String saved : new String[] {"mage", "Paladin"}) {
      final BaseCondition condition = condition("SkillAPIClass", "value_1", saved);
      sub.getDropConditions().put(condition.getClass(), condition);
      clearDrops();
      this.run("setblock 0 63 0 STONE", "break Alex 0 63 0");
      assertEquals(saved.equals("mage") ? 1 : 0, dropped(Material.DIAMOND), saved);
    }
  }

  @Test
  void aJobsConditionWhoseJobIsNotChosenYetIsSavedWithTheRest() {
    this.start();
    this.run("join Steve op", "as Steve /dropedit block STONE", "click Steve 42", "click Steve 0 middle", "click Steve 43");
    this.run("click Steve " + slot("Steve", "Jobs level"));
    addItem(core().getBlockManager().getContainerOf(Material.STONE), Material.DIAMOND);
    this.restart();
    final DropContainer stone = core().getBlockManager().getContainerOf(Material.STONE);
    assertEquals(Material.DIAMOND, stone.getItemDrops().get(0).getItem().getType());
    assertEquals("§cERROR", stone.getSubcontainer().get(0).getDropConditions().get(JobsRebornCondition.class).getValue());
  }
}

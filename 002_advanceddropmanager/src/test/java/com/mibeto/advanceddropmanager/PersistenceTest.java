/*
 * Checks the plugin's files across server lifecycles: the config written on enable, the drop data
 * saved on stop and by the backup timer, and the full reload of containers, children and
 * conditions on restart. Tests change state through DropManager, stop or restart through
 * ServerHarness, and read the JSON files from the test folder. A test that stops the server must
 * start it again, because the @AfterEach stop needs a running server.
 */
package com.mibeto.advanceddropmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibeto.advanceddropmanager.abstraction.LootType;
import com.mibeto.advanceddropmanager.abstraction.Lootable;
import com.mibeto.advanceddropmanager.loot.CommandLootable;
import com.mibeto.advanceddropmanager.loot.ItemLootable;
import com.mibeto.advanceddropmanager.loot.LootContainer;
import com.mibeto.advanceddropmanager.loot.LootSelection;
import com.mibeto.advanceddropmanager.loot.MoneyLootable;
import com.mibeto.advanceddropmanager.loot.XPLootable;
import com.mibeto.smilecore.conditions.PlaceholderExpression;

import java.io.File;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/**
 * Enabling, the config file, saving on disable and by the backup timer, loading on restart.
 */
class PersistenceTest extends ServerHarness {

  @Test
  void enableWritesTheConfigAndDisableSavesTheDrops() throws Exception {
    // A fresh config has a 900-second backup interval, and no drop data exists until something
    // saves it.
    assertTrue(this.read("plugins/AdvancedDropManager/ADMConfig.json").contains("\"secondsBetweenBackups\": 900"));
    File data = new File(this.dir, "plugins/AdvancedDropManager/DropData.json");
    assertFalse(data.exists());
    drops().ofMaterial(Material.STONE).addLootable(new ItemLootable(new ItemStack(Material.DIAMOND)));
    // Stopping the server disables the plugin, and that writes DropData.json.
    this.server.stop();
    String saved = this.read("plugins/AdvancedDropManager/DropData.json");
    assertTrue(saved.contains("DIAMOND"));
    // item loot is written as its bare item stack (ItemLootableSerializable)
    assertFalse(saved.contains("itemStack"), saved);
    // The server is restarted only so that the @AfterEach stop finds one running.
    this.start();
  }

  @Test
  void aChangedConfigTakesEffectAfterARestart() throws Exception {
    String config = this.read("plugins/AdvancedDropManager/ADMConfig.json");
    // Plain text replacement sets the interval to 1 second and turns off the placed-block
    // prevention; both take effect only after the restart.
    this.write("plugins/AdvancedDropManager/ADMConfig.json", config.replace("900", "1")
        .replace("\"preventDropsForPlayerPlacedBlocks\": true", "\"preventDropsForPlayerPlacedBlocks\": false"));
    this.restart();
    drops().ofMaterial(Material.STONE).addLootable(new ItemLootable(new ItemStack(Material.DIAMOND)));
    // a placed block gives loot now that prevention is off
    assertTrue(this.run("place Steve 1 64 1 STONE", "break Steve 1 64 1").contains("spawned item DIAMOND x1"));
    File data = new File(this.dir, "plugins/AdvancedDropManager/DropData.json");
    // The file is deleted so that it can only reappear through the backup timer.
    data.delete();
    // Twenty-five ticks pass the 20-tick length of a 1-second interval at least once.
    this.run("wait 25");
    // the backup every second (20 ticks) wrote the file while the server runs
    assertTrue(this.read("plugins/AdvancedDropManager/DropData.json").contains("DIAMOND"));
  }

  @Test
  void aRestartBringsBackContainersChildrenAndConditions() {
    LootContainer stone = drops().ofMaterial(Material.STONE);
    stone.addLootable(new ItemLootable(new ItemStack(Material.DIAMOND, 2)));
    stone.addLootable(new XPLootable(new PlaceholderExpression("7")));
    stone.addLootable(new MoneyLootable(new PlaceholderExpression("3")));
    stone.addLootable(new CommandLootable("adm help", false));
    // LootType.CONTAINER.supply takes the parent's own id, and that id lets the child find its
    // parent after loading.
    LootContainer child = (LootContainer) LootType.CONTAINER.supply(stone.getOwnID());
    child.setName("Rare");
    child.setSelection(LootSelection.ONE);
    child.addCondition(new PlaceholderExpression("%player_level% >= 0"));
    child.addLootable(new ItemLootable(new ItemStack(Material.EMERALD)));
    stone.addLootable(child);
    stone.setDisableVanillaDrops(true);
    drops().addGlobalCondition(new PlaceholderExpression("%player_y% > 0"));
    // A child of the barter container is saved too, so a parent that is not keyed by material must
    // also be restored.
    LootContainer barterChild = (LootContainer) LootType.CONTAINER.supply(drops().getBarterContainer().getOwnID());
    drops().getBarterContainer().addLootable(barterChild);

    // Everything built above exists only in memory until this restart saves and reloads it.
    this.restart();

    List<Lootable> children = drops().ofMaterial(Material.STONE).getChildren();
    // Children reload sorted by priority, container first and money last, not in the order they
    // were added.
    assertEquals(List.of(LootContainer.class, CommandLootable.class, ItemLootable.class, XPLootable.class,
        MoneyLootable.class), children.stream().map(Object::getClass).toList());
    LootContainer loaded = (LootContainer) children.get(0);
    assertEquals("Rare", loaded.getName());
    assertEquals(LootSelection.ONE, loaded.getSelection());
    assertEquals("%player_level% >= 0", loaded.getConditions().get(0).getOriginal());
    // The loaded child's parent is the same object that the material lookup returns after loading.
    assertEquals(drops().ofMaterial(Material.STONE), loaded.getOptionalParent().orElseThrow());
    assertEquals("%player_y% > 0", drops().getExpressionList().get(0).getOriginal());
    LootContainer barter = drops().getBarterContainer();
    assertEquals(barter, ((LootContainer) barter.getChildren().get(0)).getOptionalParent().orElseThrow());
    // and it all drops again
    String out = this.run("setblock 1 64 1 STONE", "break Steve 1 64 1");
    // Drops spawn at the block center 1.5 64.5 1.5. The child's EMERALD also drops because level
    // >= 0 holds.
    assertTrue(out.contains("spawned item DIAMOND x2 at 1.5 64.5 1.5"), out);
    assertTrue(out.contains("spawned item EMERALD x1"), out);
    assertTrue(out.contains("spawned orb exp 7"), out);
    // Money shows as a 3.0 Dollars chat message, and the command built with false is issued by
    // Steve rather than the console.
    assertTrue(out.contains("[Steve] You loot 3.0 Dollars"), out);
    assertTrue(out.contains("Steve issued server command: /adm help"), out);
    // No vanilla STONE drops, because the disable flag was saved and reloaded.
    assertFalse(out.contains("STONE x1"), out);
  }

}

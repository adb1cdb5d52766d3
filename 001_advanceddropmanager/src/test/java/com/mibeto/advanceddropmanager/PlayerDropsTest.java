/*
 * Checks the feature that splits a dying player's experience and items into a dropped share and a
 * kept share that is returned later. The first test shows the feature is off unless
 * configuration.yml enables it. The second test enables it through a file written before start and
 * sets the shares through the editor's anvil prompts. It then checks the split on death, the
 * return on respawn or on a rejoin, and that the shares are saved to playerDrops.yml.
 */
package com.mibeto.advanceddropmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.ExperienceOrb;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

/** What a player loses on death. */
class PlayerDropsTest extends ServerTestBase {

  /**
   * Sums the experience held by all orbs in the world, to compare the dropped share with what the
   * player keeps.
   */
  private static int orbExperience() {
    return Bukkit.getWorld("world").getEntities().stream().filter(ExperienceOrb.class::isInstance)
        .mapToInt(orb -> ((ExperienceOrb) orb).getExperience()).sum();
  }

  /**
   * Counts the material across the player's whole inventory, to see what was handed back.
   */
  private static int held(final Material type) {
    return Arrays.stream(player("Steve").getInventory().getContents()).filter(item -> item != null && item.getType() == type)
        .mapToInt(ItemStack::getAmount).sum();
  }

  @Test
  void theEditorNeedsTheFeatureSwitchedOn() {
    this.start();
    assertOut(this.run("join Steve op", "as Steve /dropedit player"), "This feature is not enabled (configuration.yml).");
    // nothing is held back while it is off
    this.run("hand Steve COBBLESTONE 10", "die Steve");
    assertEquals(10, dropped(Material.COBBLESTONE));
  }

  @Test
  void deathSplitsExperienceAndItemsAsSetAndReturnsTheKeptPart() {
    this.write("plugins/DropManagerCore/configuration.yml", "ProtectDrops: true", "AllowCreative: false",
        "Worlds: ['*']", "EnablePlayerDropFeature: true");
    this.start();
    assertOut(this.run("join Steve op", "as Steve /dropedit player"), "[Steve] opened \"Player drops\"");
    // Slot 0 sets the experience chance and amount, and slot 1 sets the item chance and amount.
    // The 150 entered for item amount reads back as 100.0% in the lore, so the percentage is
    // capped at 100.
    this.run("click Steve 0", "anvil Steve 100", "click Steve 0 right", "anvil Steve 25",
        "click Steve 1", "anvil Steve 100", "click Steve 1 right", "anvil Steve 150");
    final List<String> lore = top("Steve").getItem(1).getItemMeta().getLore();
    assertTrue(lore.contains("Chance: §f100.0%") && lore.contains("Amount: §f100.0%"), lore::toString);
    // The item amount is lowered to 50 before the menu closes.
    this.run("click Steve 1 right", "anvil Steve 50", "close Steve");

    // Experience drops at 25 percent: of 100, 25 falls as orbs and 75 stays. Items drop at 50
    // percent: of 10 cobblestone, 5 fall.
    this.run("set Steve exp 100", "hand Steve COBBLESTONE 10", "die Steve");
    assertEquals(5, dropped(Material.COBBLESTONE));
    assertEquals(25, orbExperience());
    assertEquals(75, player("Steve").getTotalExperience());
    this.run("respawn Steve");
    assertEquals(5, held(Material.COBBLESTONE));
    // kept items also come back to a player who left before respawning
    clearDrops();
    // At 50 percent of the 5 held, 2 fall and 3 are kept, so the dropped part rounds down.
    // Quitting before respawning still returns the 3 on the next join.
    this.run("die Steve", "quit Steve", "join Steve");
    assertEquals(2, dropped(Material.COBBLESTONE));
    assertEquals(3, held(Material.COBBLESTONE));

    this.restart();
    // The file is read after a restart, so the values checked are the ones saved on shutdown.
    final YamlConfiguration saved = YamlConfiguration.loadConfiguration(this.file("plugins/DropManagerCore/playerDrops.yml"));
    assertEquals(25.0, saved.getDouble("ExpDropAmount"));
    assertEquals(50.0, saved.getDouble("ItemDropAmount"));
  }
}

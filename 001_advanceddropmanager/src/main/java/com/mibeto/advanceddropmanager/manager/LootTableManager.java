/*
 * Maps chest loot tables to drop containers and handles ChestLootEvent for them. The constructor
 * looks up a container for each registry key from a() that contains "chest", then registers the
 * listener. onLoot builds the same container ID from the event's key, then either replaces the
 * chest with the container's drops or adds those drops to the chest's inventory.
 */
package com.mibeto.advanceddropmanager.manager;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.drops.DropContainer;
import com.mibeto.advanceddropmanager.util.lootables.ChestLootEvent;
import com.mibeto.advanceddropmanager.util.lootables.LootAction;

import net.minecraft.server.v1_14_R1.MinecraftServer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;

public class LootTableManager implements Listener {

  private final DropLibManager dropLib;

  public LootTableManager(final DropManagerCore plugin) {
    this.dropLib = plugin.getDropLibrary();

    // Make sure a drop container exists for every chest loot table.
    MinecraftServer.getServer().getLootTableRegistry().a().forEach(table -> {
      if (table.getKey().contains("chest")) {
        this.dropLib.getContainerOf("LOOT_TABLE_" + table.getKey().replace("/", "_").toUpperCase());
      }
    });

    Bukkit.getPluginManager().registerEvents(this, plugin);
  }

  @EventHandler
  public void onLoot(final ChestLootEvent event) {
    final Block chestBlock = event.getChestBlock();
    // Must match the ID built in the constructor: key "chests/simple_dungeon" becomes
    // "LOOT_TABLE_CHESTS_SIMPLE_DUNGEON".
    final String containerID = "LOOT_TABLE_" + event.getNMS_LootTable().getKey().replace("/", "_").toUpperCase();
    final DropContainer container = this.dropLib.getContainerOf(containerID);
    final Player player = event.getPlayer();

    // Cancelling the triggering click or break and clearing the block means the vanilla chest
    // never opens or drops its loot. The break sound plays only for clicks, and smoke and drops go
    // to the block's center, offset 0.5 on each axis.
    if (container.isDisableVanillaDrops()) {
      event.getInitEvent().setCancelled(true);
      chestBlock.setType(Material.AIR);
      if (!event.getLootAction().equals(LootAction.DESTROY)) {
        player.getWorld().playSound(chestBlock.getLocation(), Sound.BLOCK_WOOD_BREAK, 1, 1);
      }
      final Location dropLoc = chestBlock.getLocation().clone().add(0.5, 0.5, 0.5);
      player.getWorld().spawnParticle(Particle.CAMPFIRE_COSY_SMOKE, dropLoc, 2);
      this.dropLib.dropContainerFor(player, containerID, dropLoc);
    } else {
      final Chest chest = (Chest) chestBlock.getState();
      final Inventory inv = chest.getInventory();
      container.dropInContainer(chestBlock.getLocation(), player, inv, false);
    }



  }

}

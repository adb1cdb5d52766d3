/*
 * Registers the two chest kinds with the persistent block manager under the names LootChest and
 * SimpleLootChest. It then spawns one by placing a chest block, creating the persistent block
 * under the same name and filling its fields directly.
 */
package com.mibeto.advanceddropmanager.chests;

import com.mibeto.advanceddropmanager.api.DropManagerAPI;
import com.mibeto.advanceddropmanager.manager.DropLibManager;

import net.crytec.phoenix.api.PhoenixAPI;
import net.crytec.phoenix.api.persistentblocks.PhoenixPersistentBlocks;

import org.bukkit.Location;
import org.bukkit.Material;

public class LootChestManager {

  private final DropLibManager dropLib;
  private final PhoenixPersistentBlocks blockManager;

  public LootChestManager() {
    this.dropLib = DropManagerAPI.get().getDropLibrary();
    this.blockManager = PhoenixAPI.get().getPersistentBlockManager();

    this.blockManager.registerPersistentBlock("LootChest", LootChest::new);
    this.blockManager.registerPersistentBlock("SimpleLootChest", SimpleLootChest::new);
  }

  /**
   * drops may be null for an unknown name, and in that case the block removes itself in loadData
   * the next time it is loaded.
   */
  public void spawnSimpleChest(String dropName, Location where) {
    where.getBlock().setType(Material.CHEST);
    SimpleLootChest chest = (SimpleLootChest) this.blockManager.createBlock("SimpleLootChest", where, Material.CHEST.createBlockData());
    chest.customName = dropName;
    chest.drops = this.dropLib.getContainerOf(dropName);
  }

  public void spawnLootChest(String dropName, int refillTime, Location where) {
    where.getBlock().setType(Material.CHEST);
    LootChest chest = (LootChest) this.blockManager.createBlock("LootChest", where, Material.CHEST.createBlockData());
    chest.customName = dropName;
    chest.drops = this.dropLib.getContainerOf(dropName);
    // refillTime arrives in seconds and is stored in milliseconds, so 300 becomes 300,000, and the
    // first countdown starts at spawn.
    chest.refillTime = refillTime * 1000L;
    chest.nextRefill = System.currentTimeMillis() + chest.refillTime;
  }

}

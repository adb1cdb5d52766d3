/*
 * Implements a one-time loot chest kept as a persistent block with a single hologram line. The
 * first break or interaction by a player the drop container allows fills the chest's own inventory
 * with the drops, hides the hologram from everyone and marks the chest looted. A refused player
 * has the event cancelled. Once the chest is looted, both handlers let events through untouched,
 * and loadData and saveData share the keys Drops and Looted.
 */
package com.mibeto.advanceddropmanager.chests;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.api.DropManagerAPI;
import com.mibeto.advanceddropmanager.drops.DropContainer;

import net.crytec.phoenix.api.PhoenixAPI;
import net.crytec.phoenix.api.holograms.PhoenixHologram;
import net.crytec.phoenix.api.persistentblocks.PersistentBlock;
import net.crytec.phoenix.api.persistentblocks.blocks.HolographicBlock;
import net.crytec.phoenix.api.persistentblocks.blocks.InteractableBlock;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class SimpleLootChest extends PersistentBlock implements HolographicBlock, InteractableBlock {

  protected String customName;
  protected DropContainer drops;
  private Inventory inv;
  private PhoenixHologram hologram;

  private final DropManagerCore pl = DropManagerCore.getInstance();

  private String getLootedString() {
    return "§6" + pl.getLanguage("LootChest");
  }

  private boolean looted = false;

  @Override
  public String getBlockData() {
    return this.location.getBlock().getBlockData().getAsString();
  }

  @Override
  public void loadData(ConfigurationSection config) {
    this.customName = config.getString("Drops");
    this.looted = config.getBoolean("Looted");
    this.drops = DropManagerAPI.get().getDropLibrary().getContainerOf(this.customName);
    if (this.drops == null) {
      PhoenixAPI.get().getPersistentBlockManager().removePersistentBlock(this);
    }
    if (this.looted) {
      hologram.setPlayerFilter(pl -> false);
    }
  }

  @Override
  public void onBreak(BlockBreakEvent event) {

    if (event.isCancelled()) {
      return;
    }

    Player player = event.getPlayer();

    if (!looted) {
      if (drops.canDrop(player)) {
        // Drops go into the chest inventory captured in postInit rather than onto the ground, with
        // the block's center offset passed as the location.
        drops.dropInContainer(location.clone().add(0.5D, 0.5D, 0.5D), player, inv, false);
        // A filter that refuses every player keeps new viewers from seeing the hologram, and
        // hideFrom removes it for those already viewing.
        hologram.setPlayerFilter(pl -> false);
        hologram.getViewers().forEach(viewer -> hologram.hideFrom(viewer));
        this.looted = true;
        UtilPlayer.playSound(player, Sound.ENTITY_FIREWORK_ROCKET_BLAST);
      } else {
        // A player the container refuses cannot break the unlooted chest.
        event.setCancelled(true);
      }
    }
  }

  @Override
  public void onRemove() {
    // Only a block that is still a chest is turned to air.
    if (this.location.getBlock().getState().getType().equals(Material.CHEST)) {
      this.location.getBlock().setType(Material.AIR);
    }
  }

  @Override
  public void postInit() {
    this.hologram = PhoenixAPI.get().getHologramManager().createHologram(this.location.getBlock().getLocation().clone().add(0.5D, 1.25D, 0.5D));
    this.hologram.appendTextLine(getLootedString());
    this.inv = ((InventoryHolder) this.location.getBlock().getState()).getInventory();
  }

  @Override
  public void saveData(ConfigurationSection config) {
    config.set("Drops", this.customName);
    config.set("Looted", this.looted);
  }

  public PhoenixHologram getHologram() {
    return this.hologram;
  }

  /**
   * This does nothing because the hologram only changes at the moment the chest is looted.
   */
  public void updateHologram() {
  }

  public int updateTime() {
    return -1;
  }

  public void onInteract(PlayerInteractEvent event) {
    if (event.isCancelled()) {
      return;
    }

    Player player = event.getPlayer();

    // These are the same looting steps as in onBreak, so the chest can be looted by breaking or by
    // interacting, but only once.
    if (!looted) {
      if (drops.canDrop(player)) {
        drops.dropInContainer(location.clone().add(0.5D, 0.5D, 0.5D), player, inv, false);
        hologram.setPlayerFilter(pl -> false);
        hologram.getViewers().forEach(viewer -> hologram.hideFrom(viewer));
        this.looted = true;
        UtilPlayer.playSound(player, Sound.ENTITY_FIREWORK_ROCKET_BLAST);
      } else {
        event.setCancelled(true);
      }
    }
  }
}

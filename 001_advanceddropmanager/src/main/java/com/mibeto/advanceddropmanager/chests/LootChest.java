package com.mibeto.advanceddropmanager.chests;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.mibeto.advanceddropmanager.api.DropManagerAPI;
import com.mibeto.advanceddropmanager.drops.DropContainer;

import net.crytec.phoenix.api.PhoenixAPI;
import net.crytec.phoenix.api.holograms.PhoenixHologram;
import net.crytec.phoenix.api.holograms.PhoenixHologramTextLine;
import net.crytec.phoenix.api.persistentblocks.PersistentBlock;
import net.crytec.phoenix.api.persistentblocks.blocks.HolographicBlock;
import net.crytec.phoenix.api.persistentblocks.blocks.InteractableBlock;
import net.crytec.phoenix.api.taskmanager.Tasks;
import net.crytec.phoenix.api.utils.UtilPlayer;

import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class LootChest extends PersistentBlock implements HolographicBlock, InteractableBlock {

  protected String customName;
  protected DropContainer drops;
  /**
   * Both are in milliseconds: refillTime is the interval, and nextRefill is the epoch time at
   * which the chest becomes lootable again.
   */
  protected long refillTime, nextRefill;
  private boolean looted = false;
  private Inventory inv;

  private PhoenixHologram hologram;

  private String getLootedString() {
    final DropManagerCore pl = DropManagerCore.getInstance();
    return "§6" + pl.getLanguage("Looted") + "§f: " + (looted ? "§c" + pl
        .getLanguage("InterfaceYes") : "§a" + pl.getLanguage("InterfaceNo"));
  }

  private String getHologramString() {

    final long now = System.currentTimeMillis();
    // One second is added so partial seconds round up: with 500 ms left, the display reads 00 : 00
    // : 01 rather than zero.
    final long countdownEnd = this.nextRefill + 1000L;
    final long diff = countdownEnd - now;

    if (diff <= 0L) {
      return "§600§f : §600§f : §600";
    }

    // Example: a diff of 3,725,000 ms gives 3725 s, 62 min and 1 h, then the remainders 5 s and 2
    // min, shown as 01 : 02 : 05. Hours are not wrapped, so 100 h shows three digits.
    long seconds = diff / 1000L;
    long minutes = seconds / 60L;
    long hours = minutes / 60L;
    seconds %= 60L;
    minutes %= 60L;
    String secondString = seconds < 10L ? "0" + seconds : "" + seconds;
    String minuteString = minutes < 10L ? "0" + minutes : "" + minutes;
    String hourString = hours < 10L ? "0" + hours : "" + hours;
    return "§6" + hourString + "§f : §6" + minuteString + "§f : §6" + secondString;

  }

  @Override
  public String getBlockData() {
    return this.location.getBlock().getBlockData().getAsString();
  }

  @Override
  public void loadData(ConfigurationSection config) {
    this.refillTime = config.getLong("RefillTime");
    this.nextRefill = config.getLong("NextRefill");
    this.customName = config.getString("Drops");
    this.looted = config.getBoolean("Looted");
    // A drop name that no longer resolves removes this chest from the persistent block manager.
    this.drops = DropManagerAPI.get().getDropLibrary().getContainerOf(this.customName);
    if (this.drops == null) {
      PhoenixAPI.get().getPersistentBlockManager().removePersistentBlock(this);
    }
  }

  @Override
  public void onBreak(BlockBreakEvent event) {
    if (event.isCancelled()) {
      return;
    }
    this.inv.clear();
  }

  @Override
  public void onRemove() {
    ((InventoryHolder) this.location.getBlock().getState()).getInventory().clear();
    // The block becomes air only while it is still a chest.
    if (location.getBlock().getState().getType().equals(Material.CHEST)) {
      this.location.getBlock().setType(Material.AIR);
    }
  }

  @Override
  public void postInit() {
    this.hologram = PhoenixAPI.get().getHologramManager()
        .createHologram(this.location.getBlock().getLocation().clone().add(0.5D, 1.25D, 0.5D));
    this.hologram.appendTextLine(" - ");
    this.hologram.appendTextLine(" - ");
    Tasks.runTask(() -> ((PhoenixHologramTextLine) this.hologram.getHologramLine(1)).update(getLootedString()));
    Tasks.runTask(() -> ((PhoenixHologramTextLine) this.hologram.getHologramLine(0)).update(getHologramString()));
    this.inv = ((InventoryHolder) this.location.getBlock().getState()).getInventory();
  }

  @Override
  public void saveData(ConfigurationSection config) {
    config.set("RefillTime", this.refillTime);
    config.set("NextRefill", this.nextRefill);
    config.set("Looted", this.looted);
    config.set("Drops", this.customName);
  }

  public PhoenixHologram getHologram() {
    return this.hologram;
  }

  public void updateHologram() {
    if (this.hologram.getSize() < 2) {
      return;
    }
    // Refill happens lazily: the looted flag is reset only when the hologram is updated after
    // nextRefill has passed.
    if (this.nextRefill <= System.currentTimeMillis() && this.looted) {
      this.looted = false;
      ((PhoenixHologramTextLine) this.hologram.getHologramLine(1)).update(getLootedString());
    }
    ((PhoenixHologramTextLine) this.hologram.getHologramLine(0)).update(getHologramString());
  }

  public int updateTime() {
    return 1;
  }

  public void onInteract(PlayerInteractEvent event) {
    if (event.isCancelled()) {
      return;
    }

    Player player = event.getPlayer();
    // Every action except left-clicking the block is cancelled, which keeps right-click from
    // opening the chest's inventory, while left-click still goes through.
    event.setCancelled(event.getAction() != Action.LEFT_CLICK_BLOCK);

    // Looting happens on any action, left-click included, and the items spawn 1.5 blocks above the
    // chest's center with protectDrop set.
    if (!this.looted && this.drops.canDrop(player)) {
      this.inv.clear();
      this.drops.drop(this.location.getBlock().getLocation().clone().add(0.5D, 1.5D, 0.5D), player,
          true);
      this.looted = true;
      this.nextRefill = System.currentTimeMillis() + this.refillTime;
      UtilPlayer.playSound(player, Sound.ENTITY_FIREWORK_ROCKET_BLAST);
      ((PhoenixHologramTextLine) this.hologram.getHologramLine(1)).update(getLootedString());
    }
  }
}

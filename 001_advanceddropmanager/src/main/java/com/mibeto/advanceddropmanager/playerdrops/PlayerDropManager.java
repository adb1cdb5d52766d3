/*
 * Applies configurable losses when a player dies. One roll decides whether a percentage of
 * experience drops, and a separate roll decides whether item stacks are split into a dropped part
 * and a kept part. Kept parts are held in respawnMapping by player UUID and added back to the
 * inventory on respawn or on the next join. The four percentages are loaded from the player drops
 * config at construction, edited in place by PlayerDropGUI and written back by onDisable.
 * Listeners are registered only when the feature is enabled.
 */
package com.mibeto.advanceddropmanager.playerdrops;

import com.mibeto.advanceddropmanager.DropManagerCore;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class PlayerDropManager implements Listener {

  private final FileConfiguration config;
  private final ThreadLocalRandom random;
  private final boolean enabled;

  /**
   * Percentages from 0 to 100. The GUI clamps edits to that range, while values loaded from the
   * config are used as read.
   */
  protected float expDropChance;
  protected float expDropAmount;
  protected float itemDropChance;
  protected float itemDropAmount;

  /**
   * Held only in memory. An entry is removed once its items are handed back, and a new successful
   * item roll on death replaces any list not yet returned.
   */
  private final Map<UUID, List<ItemStack>> respawnMapping = Maps.newHashMap();

  public PlayerDropManager(final DropManagerCore plugin) {
    this.config = plugin.getFileManager().getPlayerDropsConfig();
    this.random = ThreadLocalRandom.current();

    this.expDropChance = (float) this.config.getDouble("ExpDropChance");
    this.expDropAmount = (float) this.config.getDouble("ExpDropAmount");

    this.itemDropChance = (float) this.config.getDouble("ItemDropChance");
    this.itemDropAmount = (float) this.config.getDouble("ItemDropAmount");

    this.enabled = plugin.getFileManager().getConfig().getBoolean("EnablePlayerDropFeature");
    if(this.enabled) {
      Bukkit.getPluginManager().registerEvents(this, plugin);
    }
  }

  /**
   * A save failure is printed and not rethrown, so shutdown continues.
   */
  public void onDisable(final File playerDropFile) {
    this.config.set("ExpDropChance", this.expDropChance);
    this.config.set("ExpDropAmount", this.expDropAmount);
    this.config.set("ItemDropChance", this.itemDropChance);
    this.config.set("ItemDropAmount", this.itemDropAmount);

    try {
      this.config.save(playerDropFile);
    } catch (final IOException e) {
      e.printStackTrace();
    }
  }

  @EventHandler
  public void onRespawn(final PlayerRespawnEvent event) {
    if(!this.enabled) return;

    final UUID playerID = event.getPlayer().getUniqueId();
    final PlayerInventory inventory = event.getPlayer().getInventory();

    if (this.respawnMapping.containsKey(playerID)) {
      for (final ItemStack item : this.respawnMapping.get(playerID)) {
        inventory.addItem(item);
      }
      this.respawnMapping.remove(playerID);
    }
  }

  @EventHandler
  public void onJoin(final PlayerJoinEvent event) {
    if(!this.enabled) return;

    final UUID playerID = event.getPlayer().getUniqueId();
    final PlayerInventory inventory = event.getPlayer().getInventory();

    if (this.respawnMapping.containsKey(playerID)) {
      for (final ItemStack item : this.respawnMapping.get(playerID)) {
        inventory.addItem(item);
      }
      this.respawnMapping.remove(playerID);
    }
  }

  @EventHandler
  public void onPlayerDeath(final PlayerDeathEvent event) {
    if(!this.enabled) return;

    final Player player = event.getEntity();
    final UUID playerID = player.getUniqueId();

    // nextFloat returns a value in [0,1), so a chance of 100 always drops and 0 never does. With
    // 1000 total experience and an amount of 25, 250 drops and 750 stays.
    if(this.random.nextFloat() < this.expDropChance / 100) {
      final int dropped = (int) (player.getTotalExperience() * (this.expDropAmount / 100));
      event.setNewExp(player.getTotalExperience() - dropped);
      event.setDroppedExp(dropped);
    } else {
      // On a failed roll the player keeps all experience and none drops.
      event.setNewExp(player.getTotalExperience());
      event.setDroppedExp(0);
    }


    if(this.random.nextFloat() < this.itemDropChance / 100) {

      final List<ItemStack> drops = Lists.newArrayList(event.getDrops());
      final List<ItemStack> keeps = Lists.newArrayList();
      final List<ItemStack> table = event.getDrops();

      // Indices of drops that are kept entirely and must not be dropped
      final IntSet keptIndices = new IntOpenHashSet();

      // The event's drop list is emptied and refilled below with only the dropped parts, while the
      // copy in drops still holds the original stacks.
      table.clear();

      for (int index = 0; index < drops.size(); index++) {

        final ItemStack item = drops.get(index);
        final int itemAmount = item.getAmount();
        if (itemAmount == 1) {
          // A single item is kept when the roll exceeds the amount, so with an amount of 30 it
          // drops about 30% of the time.
          if (this.random.nextFloat() > (this.itemDropAmount / 100)) {
            keptIndices.add(index);
            keeps.add(item);
          }
        } else {

          // Split the stack into a dropped part and a part returned on respawn
          final int dropped = (int) (item.getAmount() * (this.itemDropAmount / 100));
          // For 64 items at 30%, dropped is 19 (19.2 truncated) and 45 are kept. For 3 items at
          // 20%, dropped is 0, so all 3 are kept and the stack is left out of the drops.
          final int left = itemAmount - dropped;
          if (left > 0) {
            final ItemStack holdItem = item.clone();
            holdItem.setAmount(left);
            keeps.add(holdItem);
          }

          if (dropped < 1) {
            keptIndices.add(index);
          } else {
            item.setAmount(dropped);
          }
        }
      }

      // Kept entries are nulled rather than removed so the stored indices stay valid while
      // clearing.
      for (final int i : keptIndices) {
        drops.set(i, null);
      }

      for (final ItemStack item : drops) {
        if (item != null) {
          table.add(item);
        }
      }

      this.respawnMapping.put(playerID, keeps);
    } else {
      // A failed item roll keeps the whole inventory and drops nothing.
      event.setKeepInventory(true);
      event.getDrops().clear();
    }
  }

  public boolean isEnabled() {
    return this.enabled;
  }

}

// Stand-in for PhoenixAPI's persistent blocks (net.crytec.phoenix.api.persistentblocks.PhoenixPersistentBlocks): only the members this project calls.
package net.crytec.phoenix.api.persistentblocks;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.logging.Level;
import net.crytec.phoenix.api.PhoenixAPI;
import net.crytec.phoenix.api.persistentblocks.blocks.HolographicBlock;
import net.crytec.phoenix.api.persistentblocks.blocks.InteractableBlock;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.BlockData;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/**
 * The persistent blocks by location. Block types are registered by name with a supplier of new instances.
 * The blocks are written to {@code blocks.yml} (type, location, block data and the block's own data section)
 * when the plugin stops; on start the file is read and each saved block is built once its type is
 * registered, at the first tick at the earliest (the types come from plugins enabled later). A broken block
 * is dropped from the list; its hologram goes with it.
 */
public class PhoenixPersistentBlocks implements Listener {

  private final File file;
  private final Map<String, Supplier<? extends PersistentBlock>> types = new HashMap<>();
  private final Map<String, PersistentBlock> blocks = new LinkedHashMap<>();
  private final List<ConfigurationSection> unloaded = new ArrayList<>();
  private boolean started;
  private long ticks;

  public PhoenixPersistentBlocks(final File file) {
    this.file = file;
    final ConfigurationSection saved = file.exists()
        ? YamlConfiguration.loadConfiguration(file).getConfigurationSection("blocks") : null;
    if (saved != null) {
      saved.getKeys(false).forEach(key -> this.unloaded.add(saved.getConfigurationSection(key)));
    }
  }

  /** A type registered again keeps its newest supplier. */
  public void registerPersistentBlock(final String type, final Supplier<? extends PersistentBlock> supplier) {
    this.types.put(type, supplier);
    if (this.started) {
      this.loadUnloaded();
    }
  }

  /** Sets the block data at the location and makes it a new persistent block of the type. */
  public PersistentBlock createBlock(final String type, final Location location, final BlockData data) {
    final Supplier<? extends PersistentBlock> supplier = this.types.get(type);
    if (supplier == null) {
      throw new IllegalArgumentException("Unknown persistent block type " + type);
    }
    final Block block = location.getBlock();
    block.setBlockData(data);
    final PersistentBlock persistentBlock = this.add(type, block.getLocation(), supplier);
    persistentBlock.postInit();
    return persistentBlock;
  }

  public void removePersistentBlock(final PersistentBlock block) {
    if (this.blocks.remove(key(block.location), block)) {
      deleteHologram(block);
      block.onRemove();
    }
  }

  /** First tick: builds every saved block whose type is registered by now. */
  public void loadSaved() {
    this.started = true;
    this.loadUnloaded();
  }

  public void tick() {
    this.ticks++;
    for (final PersistentBlock block : new ArrayList<>(this.blocks.values())) {
      if (block instanceof HolographicBlock holographic && holographic.updateTime() >= 0
          && this.ticks % Math.max(1, holographic.updateTime() * 20L) == 0) {
        holographic.updateHologram();
      }
    }
  }

  public void save() {
    final YamlConfiguration config = new YamlConfiguration();
    int index = 0;
    for (final ConfigurationSection saved : this.unloaded) {
      copy(saved, config.createSection("blocks." + index++));
    }
    for (final PersistentBlock block : this.blocks.values()) {
      final ConfigurationSection section = config.createSection("blocks." + index++);
      section.set("type", block.type);
      section.set("world", block.location.getWorld().getName());
      section.set("x", block.location.getBlockX());
      section.set("y", block.location.getBlockY());
      section.set("z", block.location.getBlockZ());
      section.set("blockdata", block.getBlockData());
      block.saveData(section.createSection("data"));
    }
    try {
      this.file.getParentFile().mkdirs();
      config.save(this.file);
    } catch (final IOException e) {
      PhoenixAPI.get().getLogger().log(Level.SEVERE, "Could not save " + this.file, e);
    }
  }

  @EventHandler
  public void onInteract(final PlayerInteractEvent event) {
    if (event.getClickedBlock() != null
        && this.blocks.get(key(event.getClickedBlock().getLocation())) instanceof InteractableBlock block) {
      block.onInteract(event);
    }
  }

  @EventHandler(priority = EventPriority.HIGH)
  public void onBreak(final BlockBreakEvent event) {
    final PersistentBlock block = this.blocks.get(key(event.getBlock().getLocation()));
    if (block instanceof InteractableBlock interactable) {
      interactable.onBreak(event);
    }
    if (block != null && !event.isCancelled() && this.blocks.remove(key(block.location), block)) {
      deleteHologram(block);
    }
  }

  private void loadUnloaded() {
    for (final ConfigurationSection saved : new ArrayList<>(this.unloaded)) {
      final Supplier<? extends PersistentBlock> supplier = this.types.get(saved.getString("type"));
      final World world = Bukkit.getWorld(saved.getString("world", ""));
      if (supplier == null || world == null) {
        continue;
      }
      this.unloaded.remove(saved);
      final Block block = world.getBlockAt(saved.getInt("x"), saved.getInt("y"), saved.getInt("z"));
      final String blockData = saved.getString("blockdata");
      if (blockData != null && !blockData.equals(block.getBlockData().getAsString())) {
        block.setBlockData(Bukkit.createBlockData(blockData));
      }
      final PersistentBlock persistentBlock = this.add(saved.getString("type"), block.getLocation(), supplier);
      persistentBlock.postInit();
      final ConfigurationSection data = saved.getConfigurationSection("data");
      persistentBlock.loadData(data != null ? data : saved.createSection("data"));
    }
  }

  private PersistentBlock add(final String type, final Location location, final Supplier<? extends PersistentBlock> supplier) {
    final PersistentBlock block = supplier.get();
    block.type = type;
    block.location = location;
    final PersistentBlock replaced = this.blocks.put(key(location), block);
    if (replaced != null) {
      deleteHologram(replaced);
    }
    return block;
  }

  private static void deleteHologram(final PersistentBlock block) {
    if (block instanceof HolographicBlock holographic && holographic.getHologram() != null) {
      holographic.getHologram().delete();
    }
  }

  private static String key(final Location location) {
    return location.getWorld().getName() + " " + location.getBlockX() + " " + location.getBlockY() + " "
        + location.getBlockZ();
  }

  private static void copy(final ConfigurationSection from, final ConfigurationSection to) {
    for (final String key : from.getKeys(false)) {
      if (from.isConfigurationSection(key)) {
        copy(from.getConfigurationSection(key), to.createSection(key));
      } else {
        to.set(key, from.get(key));
      }
    }
  }
}

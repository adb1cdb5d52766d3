// Stand-in for PhoenixAPI's persistent blocks (net.crytec.phoenix.api.persistentblocks.PersistentBlock): only the members this project calls.
package net.crytec.phoenix.api.persistentblocks;

import org.bukkit.Location;
import org.bukkit.configuration.ConfigurationSection;

/**
 * A block with behaviour and data of its own that lives on across restarts. {@link PhoenixPersistentBlocks}
 * sets its {@code location}; a new block gets {@link #postInit()}, a loaded one {@link #postInit()} and then
 * {@link #loadData}.
 */
public abstract class PersistentBlock {

  /** The block's location (block coordinates). */
  protected Location location;
  String type;

  /** The block data as text ({@code BlockData#getAsString}); a loaded block whose world lacks it gets it back. */
  public abstract String getBlockData();

  public abstract void loadData(ConfigurationSection config);

  public abstract void saveData(ConfigurationSection config);

  /** Runs once the location is set, before any data is loaded. */
  public abstract void postInit();

  /** Runs when the block is removed through {@link PhoenixPersistentBlocks#removePersistentBlock}. */
  public abstract void onRemove();
}

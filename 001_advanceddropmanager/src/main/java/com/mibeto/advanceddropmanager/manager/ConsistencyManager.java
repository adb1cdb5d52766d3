package com.mibeto.advanceddropmanager.manager;

import com.mibeto.advanceddropmanager.DropManagerCore;

import org.bukkit.Bukkit;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

/**
 * Marks player-placed blocks with metadata, until they are broken, so that block containers can skip
 * them. Bukkit metadata is held in memory only and is lost on restart.
 */
public class ConsistencyManager implements Listener {

	private final DropManagerCore plugin;

	public ConsistencyManager(DropManagerCore plugin) {
		this.plugin = plugin;
		// Registers itself on construction, so building a second instance registers it twice.
		Bukkit.getPluginManager().registerEvents(this, plugin);
	}

	public boolean isPlayerPlaced(Block block) {
		// Any value under "PlayerPlaced" counts, whichever plugin set it.
		return !block.getMetadata("PlayerPlaced").isEmpty();
	}

	public boolean isPlayerPlaced(BlockState state) {
		return !state.getMetadata("PlayerPlaced").isEmpty();
	}

	@EventHandler
	public void onPlace(BlockPlaceEvent event) {
		event.getBlock().setMetadata("PlayerPlaced", new PlaceData());
	}

	/**
	 * The marker goes a tick after the break, once the break's drops were handled, so a later
	 * block at the same place is not taken as player-placed.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onBreak(BlockBreakEvent event) {
		Block block = event.getBlock();
		Bukkit.getScheduler().runTask(this.plugin, () -> block.removeMetadata("PlayerPlaced", this.plugin));
	}

	/**
	 * A constant true marker. invalidate does nothing because there is nothing to recompute.
	 */
	private final class PlaceData implements MetadataValue {

		@Override
		public Object value() {
			return true;
		}

		@Override
		public int asInt() {
			return 1;
		}

		@Override
		public float asFloat() {
			return 1f;
		}

		@Override
		public double asDouble() {
			return 1d;
		}

		@Override
		public long asLong() {
			return 1;
		}

		@Override
		public short asShort() {
			return 1;
		}

		@Override
		public byte asByte() {
			return 1;
		}

		@Override
		public boolean asBoolean() {
			return true;
		}

		@Override
		public String asString() {
			return String.valueOf(true);
		}

		@Override
		public Plugin getOwningPlugin() {
			return plugin;
		}

		@Override
		public void invalidate() {
			return;
		}
	}
}

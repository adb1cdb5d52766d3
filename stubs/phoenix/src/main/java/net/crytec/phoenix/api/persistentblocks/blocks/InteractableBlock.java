// Stand-in for PhoenixAPI's persistent blocks (net.crytec.phoenix.api.persistentblocks.blocks.InteractableBlock): only the members this project calls.
package net.crytec.phoenix.api.persistentblocks.blocks;

import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerInteractEvent;

/** A persistent block told of the interactions with and the breaking of its own block. */
public interface InteractableBlock {

  void onInteract(PlayerInteractEvent event);

  void onBreak(BlockBreakEvent event);
}

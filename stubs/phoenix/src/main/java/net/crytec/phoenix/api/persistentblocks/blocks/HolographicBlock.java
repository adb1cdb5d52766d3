// Stand-in for PhoenixAPI's persistent blocks (net.crytec.phoenix.api.persistentblocks.blocks.HolographicBlock): only the members this project calls.
package net.crytec.phoenix.api.persistentblocks.blocks;

import net.crytec.phoenix.api.holograms.PhoenixHologram;

/** A persistent block with a hologram, updated every {@link #updateTime()} seconds (never when negative). */
public interface HolographicBlock {

  PhoenixHologram getHologram();

  void updateHologram();

  int updateTime();
}

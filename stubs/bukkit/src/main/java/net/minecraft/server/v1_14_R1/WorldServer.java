// Stand-in for the Minecraft server internals (WorldServer): the NMS handle of a CraftWorld.
package net.minecraft.server.v1_14_R1;

import org.bukkit.craftbukkit.v1_14_R1.CraftWorld;

public class WorldServer {

  private final CraftWorld world;

  public WorldServer(CraftWorld world) {
    this.world = world;
  }

  public TileEntity getTileEntity(BlockPosition position) {
    return this.world.getTileAt(position);
  }
}

// Stand-in for CraftBukkit's world implementation (CraftWorld): the only World, with its NMS handle.
package org.bukkit.craftbukkit.v1_14_R1;

import net.minecraft.server.v1_14_R1.WorldServer;
import org.bukkit.World;

public class CraftWorld extends World {

  private final WorldServer handle = new WorldServer(this);

  public CraftWorld(CraftServer server, String name) {
    super(server, name);
  }

  public WorldServer getHandle() {
    return this.handle;
  }
}

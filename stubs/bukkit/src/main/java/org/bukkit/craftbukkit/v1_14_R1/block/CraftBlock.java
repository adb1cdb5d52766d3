// Stand-in for CraftBukkit's block implementation (CraftBlock) with its NMS position.
package org.bukkit.craftbukkit.v1_14_R1.block;

import net.minecraft.server.v1_14_R1.BlockPosition;
import org.bukkit.World;
import org.bukkit.block.Block;

public class CraftBlock extends Block {

  public CraftBlock(World world, int x, int y, int z) {
    super(world, x, y, z);
  }

  public BlockPosition getPosition() {
    return new BlockPosition(this.x, this.y, this.z);
  }
}

// Stand-in for the Bukkit API (org.bukkit.block.Chest): the state of a chest block, holder of its inventory.
package org.bukkit.block;

import net.minecraft.server.v1_14_R1.BlockPosition;
import net.minecraft.server.v1_14_R1.TileEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class Chest extends BlockState implements InventoryHolder {

  public Chest(Block block) {
    super(block);
  }

  /**
   * The live inventory of the chest block.
   */
  @Override
  public Inventory getInventory() {
    Block block = getBlock();
    TileEntity tile = block.getWorld().getTileAt(new BlockPosition(block.getX(), block.getY(), block.getZ()));
    if (tile == null) {
      throw new IllegalStateException("The block is no longer a chest: " + block);
    }
    return tile.getInventory();
  }
}

// Stand-in for the Minecraft server internals (TileEntity): block data beyond the type, here an inventory.
package net.minecraft.server.v1_14_R1;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;

public abstract class TileEntity {

  public abstract Material getType();

  public abstract Inventory getInventory();
}

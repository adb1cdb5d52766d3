// Stand-in for the Minecraft server internals (TileEntityChest): a chest's inventory and pending loot table.
package net.minecraft.server.v1_14_R1;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;

public class TileEntityChest extends TileEntity {

  /**
   * The loot table that fills the chest when first opened; null once generated.
   */
  public MinecraftKey lootTable;
  private final Inventory inventory;

  public TileEntityChest(Block block) {
    this.inventory = new Inventory(new Chest(block), InventoryType.CHEST, 27, InventoryType.CHEST.getDefaultTitle());
    this.inventory.setLocation(block.getLocation());
  }

  @Override
  public Material getType() {
    return Material.CHEST;
  }

  @Override
  public Inventory getInventory() {
    return this.inventory;
  }
}

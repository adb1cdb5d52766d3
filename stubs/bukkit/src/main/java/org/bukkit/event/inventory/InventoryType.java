// Stand-in for the Bukkit API (org.bukkit.event.inventory.InventoryType): sizes and default titles.
package org.bukkit.event.inventory;

public enum InventoryType {
  CHEST(27, "Chest"), DISPENSER(9, "Dispenser"), DROPPER(9, "Dropper"), CRAFTING(5, "Crafting"),
  /**
   * Bukkit has more types, such as FURNACE and HOPPER.
   */
  PLAYER(41, "Player"), ANVIL(3, "Repairing"), BARREL(27, "Barrel");

  private final int size;
  private final String title;

  InventoryType(int defaultSize, String defaultTitle) {
    this.size = defaultSize;
    this.title = defaultTitle;
  }

  public int getDefaultSize() {
    return this.size;
  }

  public String getDefaultTitle() {
    return this.title;
  }
}

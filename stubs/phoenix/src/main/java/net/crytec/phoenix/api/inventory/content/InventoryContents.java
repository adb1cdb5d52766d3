// Stand-in for PhoenixAPI's inventory framework (net.crytec.phoenix.api.inventory.content.InventoryContents): only the members this project calls.
package net.crytec.phoenix.api.inventory.content;

import java.util.HashMap;
import java.util.Map;
import net.crytec.phoenix.api.inventory.ClickableItem;
import net.crytec.phoenix.api.inventory.SmartInventory;
import org.bukkit.Bukkit;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * The items of one opened menu, kept beside the Bukkit inventory that shows them. As the inventory's holder
 * it lets the click listener find the item of a clicked slot.
 */
public class InventoryContents implements InventoryHolder {

  private final SmartInventory smartInventory;
  private final ClickableItem[][] items;
  private final Inventory inventory;
  private final Pagination pagination = new Pagination();
  final Map<String, Object> properties = new HashMap<>();

  public InventoryContents(final SmartInventory smartInventory, final int rows, final String title) {
    this.smartInventory = smartInventory;
    this.items = new ClickableItem[rows][9];
    this.inventory = Bukkit.createInventory(this, rows * 9, title);
  }

  public SmartInventory inventory() {
    return this.smartInventory;
  }

  public Pagination pagination() {
    return this.pagination;
  }

  public SlotIterator newIterator(final SlotIterator.Type type, final int startRow, final int startColumn) {
    return new SlotIterator(this, type, startRow, startColumn);
  }

  /** The item at the slot, or null when it is empty or outside the menu. */
  public ClickableItem get(final SlotPos pos) {
    return this.inside(pos.getRow(), pos.getColumn()) ? this.items[pos.getRow()][pos.getColumn()] : null;
  }

  /** Slots outside the menu are ignored. */
  public InventoryContents set(final SlotPos pos, final ClickableItem item) {
    if (this.inside(pos.getRow(), pos.getColumn())) {
      this.items[pos.getRow()][pos.getColumn()] = item;
      this.inventory.setItem(pos.getRow() * 9 + pos.getColumn(), item == null ? null : item.getItem());
    }
    return this;
  }

  /** Puts the item into the first empty slot (row by row); nothing happens when the menu is full. */
  public InventoryContents add(final ClickableItem item) {
    for (int row = 0; row < this.items.length; row++) {
      for (int column = 0; column < 9; column++) {
        if (this.items[row][column] == null) {
          return this.set(SlotPos.of(row, column), item);
        }
      }
    }
    return this;
  }

  @SuppressWarnings("unchecked")
  public <T> T property(final String name) {
    return (T) this.properties.get(name);
  }

  @SuppressWarnings("unchecked")
  public <T> T property(final String name, final T defaultValue) {
    return this.properties.containsKey(name) ? (T) this.properties.get(name) : defaultValue;
  }

  public InventoryContents setProperty(final String name, final Object value) {
    this.properties.put(name, value);
    return this;
  }

  @Override
  public Inventory getInventory() {
    return this.inventory;
  }

  int rows() {
    return this.items.length;
  }

  boolean inside(final int row, final int column) {
    return row >= 0 && row < this.items.length && column >= 0 && column < 9;
  }
}

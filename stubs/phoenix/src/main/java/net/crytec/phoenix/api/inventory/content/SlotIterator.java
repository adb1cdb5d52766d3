// Stand-in for PhoenixAPI's inventory framework (net.crytec.phoenix.api.inventory.content.SlotIterator): only the members this project calls.
package net.crytec.phoenix.api.inventory.content;

import net.crytec.phoenix.api.inventory.ClickableItem;

/** Walks the menu's slots from a start slot, row by row (HORIZONTAL) or column by column (VERTICAL). */
public class SlotIterator {

  public enum Type {
    HORIZONTAL,
    VERTICAL
  }

  private final InventoryContents contents;
  private final Type type;
  private int row;
  private int column;
  private boolean allowOverride = true;

  SlotIterator(final InventoryContents contents, final Type type, final int row, final int column) {
    this.contents = contents;
    this.type = type;
    this.row = row;
    this.column = column;
  }

  /** Without override, slots that already hold an item are skipped. */
  public SlotIterator allowOverride(final boolean allowOverride) {
    this.allowOverride = allowOverride;
    return this;
  }

  /** Puts the item into the next usable slot; past the last slot it is left out. */
  void place(final ClickableItem item) {
    while (this.contents.inside(this.row, this.column)) {
      final SlotPos pos = SlotPos.of(this.row, this.column);
      this.step();
      if (this.allowOverride || this.contents.get(pos) == null) {
        this.contents.set(pos, item);
        return;
      }
    }
  }

  private void step() {
    if (this.type == Type.HORIZONTAL) {
      if (++this.column == 9) {
        this.column = 0;
        this.row++;
      }
    } else if (++this.row == this.contents.rows()) {
      this.row = 0;
      this.column++;
    }
  }
}

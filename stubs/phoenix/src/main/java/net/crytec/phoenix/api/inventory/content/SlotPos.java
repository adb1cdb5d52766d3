// Stand-in for PhoenixAPI's inventory framework (net.crytec.phoenix.api.inventory.content.SlotPos): only the members this project calls.
package net.crytec.phoenix.api.inventory.content;

/** A menu slot by row and column (both from 0). */
public final class SlotPos {

  private final int row;
  private final int column;

  private SlotPos(final int row, final int column) {
    this.row = row;
    this.column = column;
  }

  public static SlotPos of(final int row, final int column) {
    return new SlotPos(row, column);
  }

  public int getRow() {
    return this.row;
  }

  public int getColumn() {
    return this.column;
  }
}

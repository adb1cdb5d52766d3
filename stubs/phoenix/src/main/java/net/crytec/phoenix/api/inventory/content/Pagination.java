// Stand-in for PhoenixAPI's inventory framework (net.crytec.phoenix.api.inventory.content.Pagination): only the members this project calls.
package net.crytec.phoenix.api.inventory.content;

import java.util.Arrays;
import net.crytec.phoenix.api.inventory.ClickableItem;

/** Splits items into pages; the menu shows the first page (the project turns no pages). */
public class Pagination {

  private ClickableItem[] items = new ClickableItem[0];
  private int itemsPerPage = 1;

  public Pagination setItems(final ClickableItem... items) {
    this.items = items;
    return this;
  }

  public Pagination setItemsPerPage(final int itemsPerPage) {
    this.itemsPerPage = itemsPerPage;
    return this;
  }

  /** Places the page's items through the iterator, one slot each. */
  public Pagination addToIterator(final SlotIterator iterator) {
    Arrays.stream(this.items).limit(this.itemsPerPage).forEach(iterator::place);
    return this;
  }
}

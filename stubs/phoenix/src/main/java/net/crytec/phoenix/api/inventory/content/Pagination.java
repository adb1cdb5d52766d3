// Stand-in for PhoenixAPI's inventory framework (net.crytec.phoenix.api.inventory.content.Pagination): only the members this project calls.
package net.crytec.phoenix.api.inventory.content;

import java.util.Arrays;
import net.crytec.phoenix.api.inventory.ClickableItem;

/** Splits items into pages; the menu shows the page it was opened at, the first unless told. */
public class Pagination {

  private ClickableItem[] items = new ClickableItem[0];
  private int itemsPerPage = 1;
  private int page;

  public int getPage() {
    return this.page;
  }

  public Pagination page(final int page) {
    this.page = page;
    return this;
  }

  public boolean isFirst() {
    return this.page == 0;
  }

  public boolean isLast() {
    return (this.page + 1) * this.itemsPerPage >= this.items.length;
  }

  public Pagination previous() {
    return this.isFirst() ? this : this.page(this.page - 1);
  }

  public Pagination next() {
    return this.isLast() ? this : this.page(this.page + 1);
  }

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
    Arrays.stream(this.items).skip((long) this.page * this.itemsPerPage).limit(this.itemsPerPage).forEach(iterator::place);
    return this;
  }
}

// Stand-in for PhoenixAPI's inventory framework (net.crytec.phoenix.api.inventory.SmartInventory): only the members this project calls.
package net.crytec.phoenix.api.inventory;

import net.crytec.phoenix.api.inventory.content.InventoryContents;
import net.crytec.phoenix.api.inventory.content.InventoryProvider;
import org.bukkit.entity.Player;

/**
 * A chest menu of {@code size} rows. Every open builds fresh contents (with the given properties), lets the
 * provider fill them and shows them to the player; {@link InventoryListener} routes the clicks.
 */
public class SmartInventory {

  private final String title;
  private final int rows;
  private final InventoryProvider provider;

  private SmartInventory(final Builder builder) {
    this.title = builder.title;
    this.rows = builder.rows;
    this.provider = builder.provider;
  }

  public static Builder builder() {
    return new Builder();
  }

  public void open(final Player player) {
    this.open(player, new String[0], new Object[0]);
  }

  /** Opens at a page of the contents' pagination. */
  public void open(final Player player, final int page) {
    this.open(player, page, new String[0], new Object[0]);
  }

  /** Opens with properties: keys and values are paired by position. */
  public void open(final Player player, final String[] keys, final Object[] values) {
    this.open(player, 0, keys, values);
  }

  private void open(final Player player, final int page, final String[] keys, final Object[] values) {
    final InventoryContents contents = new InventoryContents(this, this.rows, this.title);
    contents.pagination().page(page);
    for (int i = 0; i < keys.length; i++) {
      contents.setProperty(keys[i], values[i]);
    }
    this.provider.init(player, contents);
    player.openInventory(contents.getInventory());
  }

  public static final class Builder {

    private String title = "";
    private int rows = 6;
    private InventoryProvider provider;

    private Builder() {
    }

    public Builder title(final String title) {
      this.title = title;
      return this;
    }

    /** Number of rows of nine slots. */
    public Builder size(final int rows) {
      this.rows = rows;
      return this;
    }

    public Builder provider(final InventoryProvider provider) {
      this.provider = provider;
      return this;
    }

    public SmartInventory build() {
      if (this.provider == null) {
        throw new IllegalStateException("A SmartInventory needs a provider");
      }
      return new SmartInventory(this);
    }
  }
}

// Stand-in for PhoenixAPI's inventory framework (net.crytec.phoenix.api.inventory.ClickableItem): only the members this project calls.
package net.crytec.phoenix.api.inventory;

import java.util.function.Consumer;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/** An item shown in a {@link SmartInventory} and the action its clicks run. */
public final class ClickableItem {

  private final ItemStack item;
  private final Consumer<InventoryClickEvent> action;

  private ClickableItem(final ItemStack item, final Consumer<InventoryClickEvent> action) {
    this.item = item;
    this.action = action;
  }

  public static ClickableItem of(final ItemStack item, final Consumer<InventoryClickEvent> action) {
    return new ClickableItem(item, action);
  }

  public ItemStack getItem() {
    return this.item;
  }

  public void run(final InventoryClickEvent event) {
    this.action.accept(event);
  }
}

// Stand-in for PhoenixAPI's inventory framework: the listener that routes clicks in SmartInventory menus.
package net.crytec.phoenix.api.inventory;

import net.crytec.phoenix.api.inventory.content.InventoryContents;
import net.crytec.phoenix.api.inventory.content.SlotPos;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;

/**
 * A click on a menu slot is cancelled and runs that slot's {@link ClickableItem}. Clicks in the player's own
 * inventory below stay free (to pick up an item on the cursor), except shift clicks, which would move items
 * into the menu.
 */
public class InventoryListener implements Listener {

  @EventHandler
  public void onClick(final InventoryClickEvent event) {
    final Inventory top = event.getView().getTopInventory();
    if (!(top.getHolder() instanceof InventoryContents contents)) {
      return;
    }
    final int slot = event.getRawSlot();
    if (slot >= top.getSize()) {
      if (event.isShiftClick()) {
        event.setCancelled(true);
      }
      return;
    }
    event.setCancelled(true);
    if (slot < 0) {
      return;
    }
    final ClickableItem item = contents.get(SlotPos.of(slot / 9, slot % 9));
    if (item != null) {
      item.run(event);
    }
  }
}

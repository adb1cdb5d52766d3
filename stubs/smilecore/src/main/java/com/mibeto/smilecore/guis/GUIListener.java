// Stand-in for the SmileCore library plugin (guis, the listener behind AbstractGUIInventory): registered by SmileCore.
package com.mibeto.smilecore.guis;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Hands clicks in an open menu's view to that menu, and forgets a menu when its view closes.
 */
public class GUIListener implements Listener {

  @EventHandler
  public void onClick(InventoryClickEvent event) {
    AbstractGUIInventory gui = AbstractGUIInventory.OPEN.get(event.getView().getTopInventory());
    if (gui != null) {
      gui.handleClick(event);
    }
  }

  @EventHandler
  public void onClose(InventoryCloseEvent event) {
    AbstractGUIInventory.OPEN.remove(event.getInventory());
  }

}

package com.mibeto.advanceddropmanager.listener;

import com.mibeto.advanceddropmanager.manager.GUIManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;

/**
 * Hands inventory clicks and closes to the GUIManager, which edits item drops in its own
 * inventories.
 */
public class InventoryListener implements Listener {

  private final GUIManager guiManager;

  public InventoryListener(final GUIManager guiManager) {
    this.guiManager = guiManager;
  }

  @EventHandler
  public void onClick(final InventoryClickEvent event) {
    this.guiManager.handleClick(event);
  }

  @EventHandler
  public void onClose(final InventoryCloseEvent event) {
    this.guiManager.handleClose(event);
  }
}

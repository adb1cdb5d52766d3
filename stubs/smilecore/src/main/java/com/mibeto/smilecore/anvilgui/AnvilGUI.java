// Stand-in for the SmileCore library plugin (anvilgui.AnvilGUI): only the members AdvancedDropManager calls.
package com.mibeto.smilecore.anvilgui;

import com.google.common.base.Preconditions;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.function.BiFunction;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.Plugin;

/**
 * An anvil text prompt: the left slot holds the given item, and taking the renamed result (slot 2)
 * hands the typed name to the complete function, whose response says what happens next.
 */
public class AnvilGUI {

  private static final int RESULT_SLOT = 2;
  private static final Map<Inventory, AnvilGUI> OPEN = new IdentityHashMap<>();

  private final BiFunction<Player, String, Response> completeFunction;

  private AnvilGUI(Player player, ItemStack itemLeft, BiFunction<Player, String, Response> completeFunction) {
    this.completeFunction = completeFunction;
    Inventory inventory = Bukkit.createInventory(null, InventoryType.ANVIL, "Repair & Name");
    inventory.setItem(0, itemLeft);
    OPEN.put(inventory, this);
    player.openInventory(inventory);
  }

  public static class Builder {

    private Plugin plugin;
    private ItemStack itemLeft;
    private BiFunction<Player, String, Response> completeFunction;

    public Builder itemLeft(ItemStack itemLeft) {
      this.itemLeft = itemLeft;
      return this;
    }

    public Builder plugin(Plugin plugin) {
      this.plugin = plugin;
      return this;
    }

    public Builder onComplete(BiFunction<Player, String, Response> completeFunction) {
      this.completeFunction = completeFunction;
      return this;
    }

    public AnvilGUI open(Player player) {
      Preconditions.checkState(this.plugin != null && this.plugin.isEnabled(), "An anvil needs an enabled plugin");
      Preconditions.checkState(this.completeFunction != null, "An anvil needs a complete function");
      return new AnvilGUI(player, this.itemLeft, this.completeFunction);
    }

  }

  public static class Response {

    private final boolean closing;

    private Response(boolean closing) {
      this.closing = closing;
    }

    public static Response close() {
      return new Response(true);
    }

  }

  /**
   * Registered by SmileCore: clicks in an open anvil prompt never move items, and a click on the
   * result completes it.
   */
  public static class AnvilListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent event) {
      Inventory top = event.getView().getTopInventory();
      AnvilGUI gui = OPEN.get(top);
      if (gui == null) {
        return;
      }
      event.setCancelled(true);
      ItemStack result = event.getCurrentItem();
      if (event.getRawSlot() != RESULT_SLOT || result == null || result.getType().isAir()) {
        return;
      }
      ItemMeta meta = result.getItemMeta();
      String text = meta != null && meta.hasDisplayName() ? meta.getDisplayName() : "";
      Player player = (Player) event.getWhoClicked();
      Response response = gui.completeFunction.apply(player, text);
      if (response != null && response.closing) {
        OPEN.remove(top);
        player.closeInventory();
      }
    }

    @EventHandler
    public void onClose(InventoryCloseEvent event) {
      OPEN.remove(event.getInventory());
    }

  }

}

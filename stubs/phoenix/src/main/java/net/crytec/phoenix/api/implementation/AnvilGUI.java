// Stand-in for PhoenixAPI's anvil text input (net.crytec.phoenix.api.implementation.AnvilGUI): only the members this project calls.
package net.crytec.phoenix.api.implementation;

import java.util.function.BiFunction;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Asks a player for a line of text: an anvil opens with a paper named after the given text; taking the
 * renamed result (slot 2) hands its name to the function. A null answer closes the anvil, any other answer
 * becomes the paper's new name and the anvil stays open for another try.
 */
public class AnvilGUI implements InventoryHolder {

  private static final int INPUT_SLOT = 0;
  private static final int RESULT_SLOT = 2;

  private final Player player;
  private final BiFunction<Player, String, String> completeFunction;
  private final Inventory inventory;

  public AnvilGUI(final Player player, final String text, final BiFunction<Player, String, String> completeFunction) {
    this.player = player;
    this.completeFunction = completeFunction;
    this.inventory = Bukkit.createInventory(this, InventoryType.ANVIL);
    this.inventory.setItem(INPUT_SLOT, paper(text));
    player.openInventory(this.inventory);
  }

  @Override
  public Inventory getInventory() {
    return this.inventory;
  }

  private static ItemStack paper(final String text) {
    final ItemStack paper = new ItemStack(Material.PAPER);
    final ItemMeta meta = paper.getItemMeta();
    meta.setDisplayName(text);
    paper.setItemMeta(meta);
    return paper;
  }

  private void complete(final ItemStack result) {
    final String text = result.hasItemMeta() && result.getItemMeta().hasDisplayName()
        ? result.getItemMeta().getDisplayName() : "";
    final String reply = this.completeFunction.apply(this.player, text);
    if (reply != null) {
      this.inventory.setItem(RESULT_SLOT, null);
      this.inventory.setItem(INPUT_SLOT, paper(reply));
    } else if (this.player.getOpenInventory().getTopInventory() == this.inventory) {
      // The function may already have opened another menu; only the anvil itself is closed.
      this.player.closeInventory();
    }
  }

  /** Routes clicks in anvils opened by this class; every click there is cancelled. */
  public static class AnvilListener implements Listener {

    @EventHandler
    public void onClick(final InventoryClickEvent event) {
      if (!(event.getView().getTopInventory().getHolder() instanceof AnvilGUI gui)) {
        return;
      }
      event.setCancelled(true);
      final ItemStack result = gui.inventory.getItem(RESULT_SLOT);
      if (event.getRawSlot() == RESULT_SLOT && result != null && result.getType() != Material.AIR) {
        gui.complete(result);
      }
    }

    /** The paper is the menu's own: it never goes back to the player's inventory. */
    @EventHandler
    public void onClose(final InventoryCloseEvent event) {
      if (event.getInventory().getHolder() instanceof AnvilGUI) {
        event.getInventory().clear();
      }
    }
  }
}

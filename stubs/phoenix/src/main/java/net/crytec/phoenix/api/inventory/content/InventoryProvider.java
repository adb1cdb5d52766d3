// Stand-in for PhoenixAPI's inventory framework (net.crytec.phoenix.api.inventory.content.InventoryProvider): only the members this project calls.
package net.crytec.phoenix.api.inventory.content;

import org.bukkit.entity.Player;

/** Fills a menu's contents each time it opens. */
@FunctionalInterface
public interface InventoryProvider {

  void init(Player player, InventoryContents contents);

  /** Opens the same menu again with the same properties: init runs anew on empty contents. */
  default void reOpen(final Player player, final InventoryContents contents) {
    final String[] keys = contents.properties.keySet().toArray(new String[0]);
    final Object[] values = new Object[keys.length];
    for (int i = 0; i < keys.length; i++) {
      values[i] = contents.properties.get(keys[i]);
    }
    contents.inventory().open(player, keys, values);
  }
}

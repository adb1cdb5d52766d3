// Stand-in for the Bukkit API (org.bukkit.loot.LootTable): a loot table named by its key.
package org.bukkit.loot;

import org.bukkit.NamespacedKey;

public interface LootTable {

  NamespacedKey getKey();
}

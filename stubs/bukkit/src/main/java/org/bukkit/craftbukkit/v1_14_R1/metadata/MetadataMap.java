// Part of the stand-in server: metadata values of one entity or block, by key.
package org.bukkit.craftbukkit.v1_14_R1.metadata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.metadata.MetadataValue;
import org.bukkit.plugin.Plugin;

public class MetadataMap {

  private final Map<String, List<MetadataValue>> values = new HashMap<>();

  /**
   * Sets the value for its owning plugin, replacing that plugin's earlier value for the key.
   */
  public void set(String key, MetadataValue value) {
    List<MetadataValue> list = this.values.computeIfAbsent(key, k -> new ArrayList<>());
    list.removeIf(old -> old.getOwningPlugin() == value.getOwningPlugin());
    list.add(value);
  }

  public List<MetadataValue> get(String key) {
    return new ArrayList<>(this.values.getOrDefault(key, List.of()));
  }

  public void remove(String key, Plugin owner) {
    List<MetadataValue> list = this.values.get(key);
    if (list != null) {
      list.removeIf(value -> value.getOwningPlugin() == owner);
    }
  }
}

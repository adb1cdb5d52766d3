// Stand-in for PhoenixAPI's inventory helper (net.crytec.phoenix.api.utils.UtilInv): only the members this project calls.
package net.crytec.phoenix.api.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.inventory.ItemStack;

/**
 * Item arrays as text: the items written into a YAML document (each through its serialize() map), then
 * Base64, so the text holds no '#' or line break.
 */
public final class UtilInv {

  private UtilInv() {
  }

  public static String itemStackArrayToBase64(final ItemStack[] items) {
    final YamlConfiguration yaml = new YamlConfiguration();
    yaml.set("size", items.length);
    for (int i = 0; i < items.length; i++) {
      yaml.set("items." + i, items[i]);
    }
    return Base64.getEncoder().encodeToString(yaml.saveToString().getBytes(StandardCharsets.UTF_8));
  }

  public static ItemStack[] itemStackArrayFromBase64(final String data) {
    final YamlConfiguration yaml = new YamlConfiguration();
    try {
      yaml.loadFromString(new String(Base64.getDecoder().decode(data), StandardCharsets.UTF_8));
    } catch (final InvalidConfigurationException e) {
      throw new IllegalArgumentException("Not an item array written by itemStackArrayToBase64", e);
    }
    final ItemStack[] items = new ItemStack[yaml.getInt("size")];
    for (int i = 0; i < items.length; i++) {
      items[i] = yaml.getItemStack("items." + i);
    }
    return items;
  }
}

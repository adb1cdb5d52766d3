// Stand-in for PhoenixAPI's language helper: only the members this project calls.
package net.crytec.phoenix.api.utils;

import java.util.Arrays;
import java.util.stream.Collectors;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

/** Readable English names built from the constant names (OAK_LEAVES gives "Oak Leaves"). */
public class LanguageHelper {

  public String getItemName(final ItemStack item) {
    return readable(item.getType().name());
  }

  public String getEnchantment(final Enchantment enchantment) {
    return readable(enchantment.getKey().getKey());
  }

  private static String readable(final String constant) {
    return Arrays.stream(constant.toLowerCase().split("_"))
        .filter(word -> !word.isEmpty())
        .map(word -> Character.toUpperCase(word.charAt(0)) + word.substring(1))
        .collect(Collectors.joining(" "));
  }
}

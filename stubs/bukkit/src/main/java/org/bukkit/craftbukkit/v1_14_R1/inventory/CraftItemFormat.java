// Part of the stand-in server: the console form of an item stack, "<MATERIAL> x<amount> "<name>" <lore>".
package org.bukkit.craftbukkit.v1_14_R1.inventory;

import org.bukkit.ChatColor;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemFormat {

  private CraftItemFormat() {
  }

  public static String format(ItemStack stack) {
    StringBuilder text = new StringBuilder(stack.getType() + " x" + stack.getAmount());
    if (stack.hasItemMeta()) {
      ItemMeta meta = stack.getItemMeta();
      if (meta.hasDisplayName()) {
        text.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
      }
      if (meta.hasLore()) {
        text.append(' ').append(ChatColor.stripColor(String.valueOf(meta.getLore())));
      }
    }
    return text.toString();
  }
}

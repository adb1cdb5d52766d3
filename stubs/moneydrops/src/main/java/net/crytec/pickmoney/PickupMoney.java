// Stand-in for the MoneyDrops plugin (net.crytec.pickmoney.PickupMoney): drops money as a named GOLD_NUGGET item.
package net.crytec.pickmoney;

import java.util.Locale;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;

public class PickupMoney extends JavaPlugin {

  private static PickupMoney api;
  private String nameFormat;

  public static PickupMoney getApi() {
    return api;
  }

  @Override
  public void onEnable() {
    api = this;
    this.nameFormat = this.getConfig().getString("name-format", "%amount%");
  }

  /**
   * Spawns the money item at the location; its name is the name format with %amount% as the amount to two places.
   */
  public Item dropNaturallyAtLocation(final Location location, final double amount) {
    final ItemStack money = new ItemStack(Material.GOLD_NUGGET);
    final ItemMeta meta = money.getItemMeta();
    meta.setDisplayName(this.nameFormat.replace("%amount%", String.format(Locale.ROOT, "%.2f", amount)));
    money.setItemMeta(meta);
    return location.getWorld().dropItemNaturally(location, money);
  }

}

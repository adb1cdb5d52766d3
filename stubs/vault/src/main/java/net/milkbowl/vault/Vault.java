// Stand-in for the Vault plugin (net.milkbowl.vault.Vault): registers an in-memory economy from config.yml.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.ServicePriority;
import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin {

  @Override
  public void onEnable() {
    final Map<String, Double> balances = new HashMap<>();
    final ConfigurationSection section = this.getConfig().getConfigurationSection("balances");
    if (section != null) {
      section.getKeys(false).forEach(name -> balances.put(name, section.getDouble(name)));
    }
    // Unlike real Vault, which keeps no balances and only bridges economy plugins, this stub
    // serves its own economy.
    final Economy economy = new Economy(this.getConfig().getString("currency-name-plural", "Dollars"), balances);
    this.getServer().getServicesManager().register(Economy.class, economy, this, ServicePriority.Normal);
  }

}

// Stand-in for the SmileCore library plugin (vault.VaultProvider): only the members AdvancedDropManager calls.
package com.mibeto.smilecore.vault;

import net.milkbowl.vault.economy.Economy;
import org.bukkit.Bukkit;
import org.bukkit.plugin.RegisteredServiceProvider;

public final class VaultProvider {

  private VaultProvider() {
  }

  /**
   * The economy registered with the services manager, or null when none is.
   */
  public static Economy getEconomy() {
    RegisteredServiceProvider<Economy> registration = Bukkit.getServicesManager().getRegistration(Economy.class);
    return registration == null ? null : registration.getProvider();
  }

}

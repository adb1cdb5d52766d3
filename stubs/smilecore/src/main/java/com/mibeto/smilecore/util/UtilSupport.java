// Stand-in for the SmileCore library plugin (util.UtilSupport): only the members AdvancedDropManager calls.
package com.mibeto.smilecore.util;

import org.bukkit.Bukkit;

public final class UtilSupport {

  private UtilSupport() {
  }

  public static boolean isVaultInstalled() {
    return Bukkit.getPluginManager().isPluginEnabled("Vault");
  }

  public static boolean isPAPIInstalled() {
    return Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI");
  }

  /**
   * The purchase (Patreon) check: this stand-in always answers "not paid", and nothing turns it on.
   */
  public static boolean isSupportedVersion() {
    return false;
  }

}

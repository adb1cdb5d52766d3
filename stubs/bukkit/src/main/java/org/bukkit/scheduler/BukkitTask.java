// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitTask).
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitTask {

  int getTaskId();

  Plugin getOwner();

  boolean isCancelled();

  void cancel();
}

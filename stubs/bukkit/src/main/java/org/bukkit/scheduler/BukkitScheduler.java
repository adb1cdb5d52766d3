// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitScheduler): tasks run on server ticks.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

public interface BukkitScheduler {

  BukkitTask runTask(Plugin plugin, Runnable task);

  BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

  BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

  BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

  BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay);

  BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period);

  int scheduleSyncDelayedTask(Plugin plugin, Runnable task);

  int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay);

  int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period);

  void cancelTask(int taskId);

  void cancelTasks(Plugin plugin);

  boolean isQueued(int taskId);
}

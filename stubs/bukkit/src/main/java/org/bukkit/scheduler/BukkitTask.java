// Stand-in for the Bukkit API (org.bukkit.scheduler.BukkitTask): the handle the scheduler returns.
package org.bukkit.scheduler;

public interface BukkitTask {
}

// Stand-in for the SmileCore library plugin (tasks.TaskManager): only the members AdvancedDropManager calls.
package com.mibeto.smilecore.tasks;

import com.mibeto.smilecore.SmileCore;

import org.bukkit.Bukkit;

/**
 * Runs tasks on the server thread through the scheduler, on behalf of SmileCore.
 */
public final class TaskManager {

  private TaskManager() {
  }

  public static void runTask(Runnable task) {
    Bukkit.getScheduler().runTask(SmileCore.getInstance(), task);
  }

  public static void runTaskTimer(Runnable task, long delay, long period) {
    Bukkit.getScheduler().runTaskTimer(SmileCore.getInstance(), task, delay, period);
  }

}

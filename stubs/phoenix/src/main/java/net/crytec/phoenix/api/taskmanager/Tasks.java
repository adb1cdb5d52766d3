// Stand-in for PhoenixAPI's task helper (net.crytec.phoenix.api.taskmanager.Tasks): only the members this project calls.
package net.crytec.phoenix.api.taskmanager;

import net.crytec.phoenix.api.PhoenixAPI;
import org.bukkit.Bukkit;

public final class Tasks {

  private Tasks() {
  }

  /** Runs the task on the main thread at the next tick. */
  public static void runTask(final Runnable task) {
    Bukkit.getScheduler().runTask(PhoenixAPI.get(), task);
  }
}

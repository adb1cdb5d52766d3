// Part of the stand-in server: the scheduler. Every task, async ones too, runs on the main thread at a tick.
package org.bukkit.craftbukkit.v1_14_R1.scheduler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.craftbukkit.v1_14_R1.CraftServer;
import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class CraftScheduler implements BukkitScheduler {

  private final Map<Integer, CraftTask> tasks = new LinkedHashMap<>();
  private int nextId = 1;
  private long currentTick;

  private synchronized CraftTask schedule(Plugin plugin, Runnable runnable, long delay, long period) {
    if (!plugin.isEnabled()) {
      // Throws IllegalStateException here, where CraftBukkit throws IllegalPluginAccessException
      // when a disabled plugin registers a task.
      throw new IllegalStateException("Plugin attempted to register task while disabled");
    }
    CraftTask task = new CraftTask(this.nextId++, plugin, runnable, this.currentTick + Math.max(1, delay),
        period <= 0 ? -1 : period);
    this.tasks.put(task.id, task);
    return task;
  }

  /**
   * Advances one tick and runs every task that is due (tasks added meanwhile wait for a later tick).
   */
  public void tick() {
    List<CraftTask> due = new ArrayList<>();
    synchronized (this) {
      this.currentTick++;
      for (CraftTask task : this.tasks.values()) {
        if (task.nextRun <= this.currentTick) {
          due.add(task);
        }
      }
    }
    for (CraftTask task : due) {
      if (task.cancelled) {
        continue;
      }
      try {
        task.runnable.run();
      } catch (Throwable e) {
        ((CraftServer) Bukkit.getServer()).print("[WARNING] [" + task.owner.getName() + "] Task #"
            + task.id + " generated an exception: " + e);
        e.printStackTrace();
      }
      synchronized (this) {
        if (task.period > 0 && !task.cancelled) {
          task.nextRun = this.currentTick + task.period;
        } else {
          this.tasks.remove(task.id);
        }
      }
    }
  }

  @Override
  public BukkitTask runTask(Plugin plugin, Runnable task) {
    return schedule(plugin, task, 0, -1);
  }

  @Override
  public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
    return schedule(plugin, task, delay, -1);
  }

  @Override
  public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
    return schedule(plugin, task, delay, period);
  }

  public synchronized void cancelTasks(Plugin plugin) {
    this.tasks.values().stream().filter(task -> task.owner == plugin).forEach(task -> task.cancelled = true);
    this.tasks.values().removeIf(task -> task.cancelled);
  }

  static final class CraftTask implements BukkitTask {

    private final int id;
    private final Plugin owner;
    private final Runnable runnable;
    private final long period;
    private long nextRun;
    private volatile boolean cancelled;

    CraftTask(int id, Plugin owner, Runnable runnable, long nextRun, long period) {
      this.id = id;
      this.owner = owner;
      this.runnable = runnable;
      this.nextRun = nextRun;
      this.period = period;
    }
  }
}

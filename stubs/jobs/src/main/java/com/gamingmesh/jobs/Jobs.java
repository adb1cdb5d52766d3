// Stand-in for the Jobs plugin (com.gamingmesh.jobs.Jobs): jobs and players' job levels from config.yml.
package com.gamingmesh.jobs;

import com.gamingmesh.jobs.container.Job;
import com.gamingmesh.jobs.container.JobProgression;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.plugin.java.JavaPlugin;

public class Jobs extends JavaPlugin {

  private static Map<String, Job> jobs = new LinkedHashMap<>();
  private static PlayerManager playerManager = new PlayerManager();

  /**
   * Job names are matched ignoring case; null for an unknown name.
   */
  public static Job getJob(final String name) {
    return name == null ? null : jobs.get(name.toLowerCase(Locale.ROOT));
  }

  public static PlayerManager getPlayerManager() {
    return playerManager;
  }

  @Override
  public void onEnable() {
    // Player levels come from this plugin's config.yml here, not from Jobs' own player data
    // storage.
    jobs = new LinkedHashMap<>();
    playerManager = new PlayerManager();
    this.getConfig().getStringList("jobs").forEach(name -> jobs.put(name.toLowerCase(Locale.ROOT), new Job(name)));
    final ConfigurationSection players = this.getConfig().getConfigurationSection("players");
    if (players == null) {
      return;
    }
    for (final String player : players.getKeys(false)) {
      final ConfigurationSection levels = players.getConfigurationSection(player);
      levels.getKeys(false).stream().filter(job -> getJob(job) != null).forEach(job ->
          playerManager.getJobsPlayer(player).getJobProgression().add(new JobProgression(getJob(job), levels.getInt(job))));
    }
  }

}

// Stand-in for Jobs (com.gamingmesh.jobs.PlayerManager): job levels by player name.
package com.gamingmesh.jobs;

import com.gamingmesh.jobs.container.JobsPlayer;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

public class PlayerManager {

  private final Map<String, JobsPlayer> players = new HashMap<>();

  /**
   * A player missing from config.yml has joined no job.
   */
  public JobsPlayer getJobsPlayer(final Player player) {
    return this.getJobsPlayer(player.getName());
  }

  public JobsPlayer getJobsPlayer(final String name) {
    return this.players.computeIfAbsent(name, key -> new JobsPlayer());
  }

}

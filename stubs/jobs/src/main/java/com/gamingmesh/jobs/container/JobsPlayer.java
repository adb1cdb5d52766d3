// Stand-in for Jobs (com.gamingmesh.jobs.container.JobsPlayer): the jobs a player has joined.
package com.gamingmesh.jobs.container;

import java.util.ArrayList;
import java.util.List;

public class JobsPlayer {

  private final List<JobProgression> progressions = new ArrayList<>();

  public List<JobProgression> getJobProgression() {
    return this.progressions;
  }

  /**
   * Null when the player has not joined the job.
   */
  public JobProgression getJobProgression(final Job job) {
    return this.progressions.stream().filter(progression -> progression.getJob().getName().equalsIgnoreCase(job.getName()))
        .findFirst().orElse(null);
  }

}

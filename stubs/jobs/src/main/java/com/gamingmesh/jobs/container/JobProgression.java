// Stand-in for Jobs (com.gamingmesh.jobs.container.JobProgression): a player's level in one job.
package com.gamingmesh.jobs.container;

public class JobProgression {

  private final Job job;
  private final int level;

  public JobProgression(final Job job, final int level) {
    this.job = job;
    this.level = level;
  }

  public Job getJob() {
    return this.job;
  }

  public int getLevel() {
    return this.level;
  }

}

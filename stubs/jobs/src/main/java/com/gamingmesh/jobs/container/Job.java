// Stand-in for Jobs (com.gamingmesh.jobs.container.Job): a job name.
package com.gamingmesh.jobs.container;

public class Job {

  private final String name;

  public Job(final String name) {
    this.name = name;
  }

  public String getName() {
    return this.name;
  }

}

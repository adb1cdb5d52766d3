// Stand-in for the Bukkit API (org.bukkit.entity.ExperienceOrb).
package org.bukkit.entity;

import org.bukkit.Location;

public class ExperienceOrb extends Entity {

  private int experience;

  public ExperienceOrb(Location location) {
    super(location, EntityType.EXPERIENCE_ORB);
  }

  public int getExperience() {
    return this.experience;
  }

  public void setExperience(int value) {
    this.experience = value;
  }

  @Override
  public String describe() {
    return "orb " + getEntityId() + " exp " + this.experience;
  }
}

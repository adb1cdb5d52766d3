// Stand-in for MythicMobs 4 (io.lumine.xikage.mythicmobs.api.bukkit.BukkitAPIHelper): lookups on the running stand-in plugin.
package io.lumine.xikage.mythicmobs.api.bukkit;

import io.lumine.xikage.mythicmobs.MythicMobs;
import io.lumine.xikage.mythicmobs.mobs.ActiveMob;
import io.lumine.xikage.mythicmobs.mobs.MythicMob;

import org.bukkit.entity.Entity;

public class BukkitAPIHelper {

  public boolean isMythicMob(final Entity entity) {
    // A null entity throws here, while MythicMobs returns false for it.
    return this.getMythicMobInstance(entity) != null;
  }

  public ActiveMob getMythicMobInstance(final Entity entity) {
    return MythicMobs.inst().getMobManager().getMythicMobInstance(entity);
  }

  public MythicMob getMythicMob(final String type) {
    return MythicMobs.inst().getMobManager().getMythicMob(type);
  }

}

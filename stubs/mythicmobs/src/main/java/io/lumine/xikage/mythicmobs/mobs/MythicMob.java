// Stand-in for a MythicMobs 4 mob type (io.lumine.xikage.mythicmobs.mobs.MythicMob), also serving the 5 API: a name and a base entity type.
package io.lumine.xikage.mythicmobs.mobs;

import org.bukkit.entity.EntityType;

public class MythicMob implements io.lumine.mythic.api.mobs.MythicMob {

  private final String internalName;
  private final EntityType entityType;

  public MythicMob(final String internalName, final EntityType entityType) {
    this.internalName = internalName;
    this.entityType = entityType;
  }

  @Override
  public String getInternalName() {
    return this.internalName;
  }

  public EntityType getEntityType() {
    return this.entityType;
  }

}

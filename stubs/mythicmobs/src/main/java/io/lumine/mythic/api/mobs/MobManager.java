// Stand-in for MythicMobs 5 (io.lumine.mythic.api.mobs.MobManager): only the members this project calls.
package io.lumine.mythic.api.mobs;

import java.util.Collection;

public interface MobManager {

  Collection<? extends MythicMob> getMobTypes();

}

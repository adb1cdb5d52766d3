// Stand-in for MythicMobs 5 (io.lumine.mythic.api.mobs.MythicMob): only the members this project calls.
package io.lumine.mythic.api.mobs;

public interface MythicMob {

  String getInternalName();

}

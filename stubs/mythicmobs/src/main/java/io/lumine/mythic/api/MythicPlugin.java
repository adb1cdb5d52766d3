// Stand-in for MythicMobs 5 (io.lumine.mythic.api.MythicPlugin): only the members this project calls.
package io.lumine.mythic.api;

import io.lumine.mythic.api.mobs.MobManager;

public interface MythicPlugin {

  MobManager getMobManager();

}

// Stand-in for MythicMobs 5 (io.lumine.mythic.api.MythicProvider): hands out the running stand-in plugin.
package io.lumine.mythic.api;

import io.lumine.xikage.mythicmobs.MythicMobs;

public final class MythicProvider {

  private MythicProvider() {
  }

  public static MythicPlugin get() {
    return MythicMobs.inst();
  }

}

/*
 * Returns the internal name of each mob type the MythicMobs mob manager knows, read fresh on every
 * call.
 */
package com.mibeto.advanceddropmanager.hooks;

import io.lumine.mythic.api.MythicProvider;
import io.lumine.mythic.api.mobs.MythicMob;

import java.util.List;

public class MMTypeProvider {

  public static List<String> provideNames() {
    return MythicProvider.get().getMobManager().getMobTypes().stream()
       .map(MythicMob::getInternalName).toList();
  }

}

/*
 * Says whether a chest's loot was triggered by right-clicking or breaking it.
 */
package com.mibeto.advanceddropmanager.util.lootables;

public enum LootAction {

  CLICK,
  DESTROY;

}

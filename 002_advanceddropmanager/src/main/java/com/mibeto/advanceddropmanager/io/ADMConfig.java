/*
 * Holds plugin settings with their defaults, loaded from and written to JSON by FileManager; the
 * constructor publishes each new object as the static instance, so the last one built is the one
 * returned.
 */
package com.mibeto.advanceddropmanager.io;

import lombok.Getter;

public class ADMConfig {

  @Getter
  private static transient ADMConfig instance;

  public ADMConfig() {
    instance = this;
  }

  @Getter
  private int maxLootablesToDisplay = 5;

  @Getter
  private int maxConditionsToDisplay = 5;

  @Getter
  private int secondsBetweenBackups = 60 * 15;

  @Getter
  private double playerSearchRadiusForBarteringConditions = 8D;

  @Getter
  private boolean preventDropsForPlayerPlacedBlocks = true;

}

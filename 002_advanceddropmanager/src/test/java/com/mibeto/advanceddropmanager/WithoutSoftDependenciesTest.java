/*
 * Runs the server without MythicMobs, Vault and PlaceholderAPI and checks that the edit commands
 * and the add dialog adapt.
 */
package com.mibeto.advanceddropmanager;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * The edit commands and the loot container editor without MythicMobs, Vault and PlaceholderAPI.
 */
class WithoutSoftDependenciesTest extends ServerHarness {

  @Override
  protected String[] skipped() {
    return new String[] {"MythicMobs", "Vault", "PlaceholderAPI"};
  }

  @Test
  void mythicMobsEditingSaysItIsNotInstalled() {
    // The last String parameter takes the rest of the line, so "Not installed" is one allowed
    // value, and the value check rejects SkeletonKing.
    assertTrue(this.run("as Steve /adm edit mythicmob Not installed").contains("[Steve] [ADM] MythicMobs is not installed."));
    assertTrue(this.run("as Steve /adm edit mythicmob SkeletonKing").contains("is not a valid value here."));
  }

  @Test
  void theAddDialogOffersNoMoneyWithoutVault() {
    String dialog = this.run("as Steve /adm edit block STONE", "click Steve 53");
    // Without Vault there is no money entry, so command moves from index 4 to 3 and slot 4 stays
    // empty.
    assertTrue(dialog.contains("3: COMMAND_BLOCK x1 \"Command\""), dialog);
    assertFalse(dialog.contains("Money"), dialog);
    assertNull(slot(4));
  }

}

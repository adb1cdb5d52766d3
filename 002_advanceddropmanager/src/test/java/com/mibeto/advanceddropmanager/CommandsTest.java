/*
 * Checks the /adm command through ServerHarness, whose run returns the output of the given console
 * lines as one string. It covers the help list and its permission, that each edit subcommand opens
 * an inventory for the right container, that arguments outside the completions are refused, and
 * how evaluateexpression reports an expression for a player.
 */
package com.mibeto.advanceddropmanager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.entity.EntityType;
import org.junit.jupiter.api.Test;

/**
 * Help, the permission, the editors each edit command opens, evaluateexpression.
 */
class CommandsTest extends ServerHarness {

  @Test
  void helpListsTheCommandsAndNeedsThePermission() {
    // /adm help, a bare /adm from the console and the /dropmanager alias all print the command
    // list.
    String help = this.run("as Steve /adm help");
    assertTrue(help.contains("[Steve] [ADM] Commands:"), help);
    assertTrue(help.contains("[Steve] [ADM] /adm edit piglinbarter"), help);
    assertTrue(this.run("adm").contains("[console] [ADM] /adm edit block <BlockType>"));
    assertTrue(this.run("as Steve /dropmanager").contains("[Steve] [ADM] /adm globalconditions"));
    // Alex joins without permissions and is refused until he is given adm.commands.
    String refused = this.run("join Alex", "as Alex /adm edit block STONE");
    assertTrue(refused.contains("[Alex] You do not have permission to use this command."), refused);
    assertTrue(this.run("perm Alex adm.commands", "as Alex /adm edit block STONE").contains("[Alex] opened \"STONE\""));
  }

  @Test
  void eachEditCommandOpensItsContainer() {
    // The mob type is accepted in lower case and opens a 54-slot chest titled in upper case.
    assertTrue(this.run("as Steve /adm edit mobdrop zombie").contains("[Steve] opened \"ZOMBIE\" (CHEST, 54 slots)"));
    // mobdeath opens a container distinct from the mobdrop one, as the identity check below
    // confirms.
    assertTrue(this.run("as Steve /adm edit mobdeath ZOMBIE").contains("[Steve] [ADM] Opened loot for ZOMBIE"));
    // mob drop and mob death are two containers
    assertNotSame(drops().ofEntityType(EntityType.ZOMBIE), drops().ofDeathEntityType(EntityType.ZOMBIE));
    assertTrue(this.run("as Steve /adm edit block STONE").contains("[Steve] opened \"STONE\""));
    assertTrue(this.run("as Steve /adm edit containerloot chest").contains("[Steve] opened \"CHEST\""));
    // all opens the Any Loot container, separate from the one for CHEST.
    assertTrue(this.run("as Steve /adm edit containerloot all").contains("[Steve] opened \"Any Loot\""));
    assertTrue(this.run("as Steve /adm edit mythicmob SkeletonKing").contains("[Steve] opened \"SkeletonKing\""));
    // values outside a completion are refused, and the console may not open editors
    assertEquals("SkeletonKing", title());
    String refused = this.run("as Steve /adm edit block DIAMOND", "as Steve /adm edit mythicmob Nobody");
    assertTrue(refused.contains("[Steve] 'Nobody' is not a valid value here."), refused);
    assertEquals("SkeletonKing", title());
    assertTrue(this.run("adm edit block STONE").contains("[console] Only a player can use this command."));
  }

  @Test
  void evaluateExpressionShowsEachFormAndTheOutcome() {
    // At level 4 the left side is 4 * 0.5 + 5 = 7, and 7 > 6 holds, so the comparison is reported
    // as 1.0000 and true.
    String out = this.run("set Steve level 4", "as Steve /adm evaluateexpression %player_level% * 0.5 + 5 > 6");
    assertTrue(out.contains("[Steve] [ADM] %player_level% * 0.5 + 5 > 6"), out);
    assertTrue(out.contains("[Steve] [ADM] Evaluated Expression for Steve:"), out);
    assertTrue(out.contains("[Steve] [ADM] [1.0000] -> [true]"), out);
    // Without a comparison the value itself is shown, 4 * 2 = 8.0000, and it counts as true.
    assertTrue(this.run("as Steve /adm evaluateexpression %player_level% * 2").contains("[8.0000] -> [true]"));
  }

}

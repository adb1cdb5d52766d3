// Stand-in for the Bukkit API (org.bukkit.Sound): the sounds this project plays.
package org.bukkit;

public enum Sound {
  BLOCK_NOTE_BLOCK_BELL, BLOCK_NOTE_BLOCK_GUITAR, BLOCK_WOOD_BREAK, ENTITY_ARMOR_STAND_BREAK,
  ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_FIREWORK_ROCKET_BLAST, UI_BUTTON_CLICK
}

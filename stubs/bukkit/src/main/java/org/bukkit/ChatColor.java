// Stand-in for the Bukkit API (org.bukkit.ChatColor): colour codes with the section sign.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
  /**
   * Only six of Bukkit's colours and none of its formats.
   */
  GRAY('7'), BLUE('9'), GREEN('a'), RED('c'), YELLOW('e'), WHITE('f');

  public static final char COLOR_CHAR = '\u00A7';
  private static final Pattern STRIP = Pattern.compile("(?i)" + COLOR_CHAR + "[0-9A-FK-ORX]");

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  @Override
  public String toString() {
    return new String(new char[] {COLOR_CHAR, this.code});
  }

  public static String stripColor(String input) {
    return input == null ? null : STRIP.matcher(input).replaceAll("");
  }
}

// Stand-in for PhoenixAPI's math helper (net.crytec.phoenix.api.utils.UtilMath): only the members this project calls.
package net.crytec.phoenix.api.utils;

public final class UtilMath {

  private UtilMath() {
  }

  public static boolean isInt(final String text) {
    try {
      Integer.parseInt(text);
      return true;
    } catch (final NumberFormatException e) {
      return false;
    }
  }

  public static boolean isDouble(final String text) {
    try {
      Double.parseDouble(text);
      return true;
    } catch (final NumberFormatException | NullPointerException e) {
      return false;
    }
  }

  /** Rounds half up to the given number of decimal places (through double arithmetic, hence "unsafe"). */
  public static double unsafeRound(final double value, final int precision) {
    final double scale = Math.pow(10, precision);
    return Math.round(value * scale) / scale;
  }
}

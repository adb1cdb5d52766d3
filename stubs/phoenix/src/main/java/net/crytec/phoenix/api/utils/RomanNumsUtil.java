// Stand-in for PhoenixAPI's roman numeral helper: only the members this project calls.
package net.crytec.phoenix.api.utils;

public final class RomanNumsUtil {

  private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
  private static final String[] NUMERALS = {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

  private RomanNumsUtil() {
  }

  /** Numbers below 1 have no roman form and are returned as digits. */
  public static String toRoman(final int number) {
    if (number < 1) {
      return String.valueOf(number);
    }
    final StringBuilder roman = new StringBuilder();
    int rest = number;
    for (int i = 0; i < VALUES.length; i++) {
      while (rest >= VALUES[i]) {
        roman.append(NUMERALS[i]);
        rest -= VALUES[i];
      }
    }
    return roman.toString();
  }
}

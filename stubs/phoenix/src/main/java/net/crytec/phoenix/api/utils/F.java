// Stand-in for PhoenixAPI's message formatter (net.crytec.phoenix.api.utils.F): only the members this project calls.
package net.crytec.phoenix.api.utils;

/** Plain prefixed chat messages. */
public final class F {

  private F() {
  }

  public static String main(final String module, final String message) {
    return module + "> " + message;
  }

  public static String error(final String message) {
    return "Error> " + message;
  }
}

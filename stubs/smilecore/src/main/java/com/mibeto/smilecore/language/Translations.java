// Stand-in for the SmileCore library plugin (language.Translations): only the members AdvancedDropManager calls.
package com.mibeto.smilecore.language;

public final class Translations {

  private Translations() {
  }

  /**
   * No translation file is loaded, so every text translates to itself.
   */
  public static String translate(String text) {
    return text;
  }

}

// Stand-in for the Bukkit API (org.bukkit.attribute.Attribute): with each attribute's vanilla default.
package org.bukkit.attribute;

public enum Attribute {
  GENERIC_MAX_HEALTH(20), GENERIC_LUCK(0);

  private final double defaultValue;

  Attribute(double defaultValue) {
    this.defaultValue = defaultValue;
  }

  public double getDefaultValue() {
    return this.defaultValue;
  }
}

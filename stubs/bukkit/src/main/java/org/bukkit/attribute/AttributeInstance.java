// Stand-in for the Bukkit API (org.bukkit.attribute.AttributeInstance): a base value without modifiers.
package org.bukkit.attribute;

public class AttributeInstance {

  private double baseValue;

  public AttributeInstance(Attribute attribute) {
    this.baseValue = attribute.getDefaultValue();
  }

  public void setBaseValue(double value) {
    this.baseValue = value;
  }

  public double getValue() {
    return this.baseValue;
  }
}

// Stand-in for the Bukkit API (org.bukkit.attribute.AttributeInstance): a base value without modifiers.
package org.bukkit.attribute;

public class AttributeInstance {

  private final Attribute attribute;
  private double baseValue;

  public AttributeInstance(Attribute attribute) {
    this.attribute = attribute;
    this.baseValue = attribute.getDefaultValue();
  }

  public Attribute getAttribute() {
    return this.attribute;
  }

  public void setBaseValue(double value) {
    this.baseValue = value;
  }

  public double getValue() {
    return this.baseValue;
  }

  public double getDefaultValue() {
    return this.attribute.getDefaultValue();
  }
}

// Stand-in for Mojang's authlib (com.mojang.authlib.properties.Property): a named, optionally signed value.
package com.mojang.authlib.properties;

import java.util.Objects;

public class Property {

  private final String name;
  private final String value;
  /**
   * Stored but never returned, unlike authlib, which exposes it through getSignature.
   */
  private final String signature;

  public Property(String name, String value) {
    this(name, value, null);
  }

  public Property(String name, String value, String signature) {
    this.name = name;
    this.value = value;
    this.signature = signature;
  }

  public String getName() {
    return this.name;
  }

  public String getValue() {
    return this.value;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof Property other && Objects.equals(this.name, other.name) && Objects.equals(this.value, other.value);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.name, this.value);
  }
}

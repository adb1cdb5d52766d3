// Stand-in for Mojang's authlib (com.mojang.authlib.GameProfile): id, name and textures of a profile.
package com.mojang.authlib;

import com.mojang.authlib.properties.PropertyMap;
import java.util.Objects;
import java.util.UUID;

public class GameProfile {

  private final UUID id;
  private final String name;
  private final PropertyMap properties = new PropertyMap();

  public GameProfile(UUID id, String name) {
    this.id = id;
    this.name = name;
  }

  public UUID getId() {
    return this.id;
  }

  public String getName() {
    return this.name;
  }

  public PropertyMap getProperties() {
    return this.properties;
  }

  @Override
  public boolean equals(Object o) {
    // Also compares the properties, unlike authlib, whose equality rests on id and name only.
    return o instanceof GameProfile other && Objects.equals(this.id, other.id) && Objects.equals(this.name, other.name)
        && this.properties.equals(other.properties);
  }

  @Override
  public int hashCode() {
    return Objects.hash(this.id, this.name);
  }
}

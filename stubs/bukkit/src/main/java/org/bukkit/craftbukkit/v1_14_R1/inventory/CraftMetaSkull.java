// Stand-in for CraftBukkit's skull meta: the head's owner profile lives in the field "profile".
package org.bukkit.craftbukkit.v1_14_R1.inventory;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.properties.Property;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import org.bukkit.inventory.meta.SkullMeta;

public class CraftMetaSkull extends SkullMeta {

  private GameProfile profile;

  @Override
  public boolean isEmpty() {
    return super.isEmpty() && this.profile == null;
  }

  @Override
  public Map<String, Object> serialize() {
    Map<String, Object> map = super.serialize();
    // Writes the whole profile, with id, name and properties, as a map under "skull-profile", and
    // load reads only that key; CraftBukkit's skull meta serializes just the owner name, under
    // "skull-owner".
    if (this.profile != null) {
      Map<String, Object> profileMap = new LinkedHashMap<>();
      if (this.profile.getId() != null) {
        profileMap.put("id", this.profile.getId().toString());
      }
      if (this.profile.getName() != null) {
        profileMap.put("name", this.profile.getName());
      }
      Map<String, Object> properties = new LinkedHashMap<>();
      this.profile.getProperties().values().forEach(prop -> properties.put(prop.getName(), prop.getValue()));
      profileMap.put("properties", properties);
      map.put("skull-profile", profileMap);
    }
    return map;
  }

  @Override
  public void load(Map<String, Object> map) {
    super.load(map);
    if (map.get("skull-profile") instanceof Map<?, ?> profileMap) {
      Object id = profileMap.get("id");
      Object name = profileMap.get("name");
      this.profile = new GameProfile(id == null ? null : UUID.fromString(String.valueOf(id)),
          name == null ? null : String.valueOf(name));
      if (profileMap.get("properties") instanceof Map<?, ?> properties) {
        properties.forEach((key, value) -> this.profile.getProperties()
            .put(String.valueOf(key), new Property(String.valueOf(key), String.valueOf(value))));
      }
    }
  }

  @Override
  public CraftMetaSkull clone() {
    return (CraftMetaSkull) super.clone();
  }

  @Override
  public boolean equals(Object obj) {
    return super.equals(obj) && Objects.equals(this.profile, ((CraftMetaSkull) obj).profile);
  }

  @Override
  public int hashCode() {
    return 31 * super.hashCode() + Objects.hashCode(this.profile);
  }
}

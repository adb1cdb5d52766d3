// Stand-in for the Bukkit API (org.bukkit.configuration.serialization.ConfigurationSerialization): map-to-object reading.
package org.bukkit.configuration.serialization;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A serialized object is its {@code serialize()} map plus the key {@code ==} holding its class name.
 */
public final class ConfigurationSerialization {

  public static final String SERIALIZED_TYPE_KEY = "==";

  private ConfigurationSerialization() {
  }

  /** Builds the object named by the map's {@code ==} class name through its static deserialize(Map). */
  public static ConfigurationSerializable deserializeObject(final Map<String, ?> args) {
    final Object alias = args.get(SERIALIZED_TYPE_KEY);
    final Map<String, Object> values = new LinkedHashMap<>(args);
    values.remove(SERIALIZED_TYPE_KEY);
    try {
      final Class<?> clazz = Class.forName(String.valueOf(alias), true, ConfigurationSerialization.class.getClassLoader());
      return (ConfigurationSerializable) clazz.getMethod("deserialize", Map.class).invoke(null, values);
    } catch (final InvocationTargetException e) {
      throw new IllegalArgumentException("Could not deserialize " + alias, e.getCause());
    } catch (final ReflectiveOperationException | ClassCastException e) {
      throw new IllegalArgumentException("Unknown serialized type '" + alias + "'", e);
    }
  }
}

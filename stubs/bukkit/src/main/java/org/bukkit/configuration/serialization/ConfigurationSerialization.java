// Stand-in for the Bukkit API (org.bukkit.configuration.serialization.ConfigurationSerialization): aliases and map-to-object reading.
package org.bukkit.configuration.serialization;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A serialized object is its {@code serialize()} map plus the key {@code ==} holding its alias. The alias
 * is the name given at registration, or else the class name (then no registration is needed).
 */
public final class ConfigurationSerialization {

  public static final String SERIALIZED_TYPE_KEY = "==";
  private static final Map<String, Class<? extends ConfigurationSerializable>> CLASSES = new ConcurrentHashMap<>();
  private static final Map<Class<?>, String> ALIASES = new ConcurrentHashMap<>();

  private ConfigurationSerialization() {
  }

  public static void registerClass(final Class<? extends ConfigurationSerializable> clazz) {
    CLASSES.put(clazz.getName(), clazz);
  }

  public static void registerClass(final Class<? extends ConfigurationSerializable> clazz, final String alias) {
    CLASSES.put(alias, clazz);
    ALIASES.put(clazz, alias);
  }

  public static String getAlias(final Class<? extends ConfigurationSerializable> clazz) {
    return ALIASES.getOrDefault(clazz, clazz.getName());
  }

  public static Class<? extends ConfigurationSerializable> getClassByAlias(final String alias) {
    final Class<? extends ConfigurationSerializable> registered = CLASSES.get(alias);
    if (registered != null) {
      return registered;
    }
    for (final ClassLoader loader : new ClassLoader[] {ConfigurationSerialization.class.getClassLoader(),
        Thread.currentThread().getContextClassLoader()}) {
      try {
        final Class<?> clazz = Class.forName(alias, true, loader);
        if (ConfigurationSerializable.class.isAssignableFrom(clazz)) {
          return clazz.asSubclass(ConfigurationSerializable.class);
        }
      } catch (final ClassNotFoundException | NullPointerException e) {
        // try the next loader
      }
    }
    return null;
  }

  /** Builds the object named by the map's {@code ==} alias from the rest of the map. */
  public static ConfigurationSerializable deserializeObject(final Map<String, ?> args) {
    final Object alias = args.get(SERIALIZED_TYPE_KEY);
    final Class<? extends ConfigurationSerializable> clazz = alias == null ? null : getClassByAlias(alias.toString());
    if (clazz == null) {
      throw new IllegalArgumentException("Unknown serialized type '" + alias + "'");
    }
    return deserializeObject(args, clazz);
  }

  /** Calls the class's static deserialize(Map) or valueOf(Map), or else its constructor taking a Map. */
  public static ConfigurationSerializable deserializeObject(final Map<String, ?> args,
      final Class<? extends ConfigurationSerializable> clazz) {
    final Map<String, Object> values = new LinkedHashMap<>(args);
    values.remove(SERIALIZED_TYPE_KEY);
    try {
      for (final String name : new String[] {"deserialize", "valueOf"}) {
        try {
          final Method method = clazz.getDeclaredMethod(name, Map.class);
          if (Modifier.isStatic(method.getModifiers()) && clazz.isAssignableFrom(method.getReturnType())) {
            method.setAccessible(true);
            return (ConfigurationSerializable) method.invoke(null, values);
          }
        } catch (final NoSuchMethodException e) {
          // try the next way
        }
      }
      return clazz.getConstructor(Map.class).newInstance(values);
    } catch (final InvocationTargetException e) {
      throw new IllegalArgumentException("Could not deserialize " + clazz.getName(), e.getCause());
    } catch (final ReflectiveOperationException e) {
      throw new IllegalArgumentException(clazz.getName() + " has no deserialize(Map), valueOf(Map) or Map constructor", e);
    }
  }
}

// Stand-in for the Bukkit API (org.bukkit.configuration.ConfigurationSection): a section of a YAML configuration.
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.inventory.ItemStack;

/**
 * Values by key in insertion order; paths use '.' to reach nested sections. Missing values fall back
 * to the root's defaults (see {@code FileConfiguration#addDefault}).
 */
public class ConfigurationSection {

  private final Map<String, Object> map = new LinkedHashMap<>();
  private final ConfigurationSection root;
  private final String name;
  private final String path;
  /** Defaults of a root configuration; null when there are none. */
  protected ConfigurationSection defaults;

  /** Creates a root section (path ""). */
  protected ConfigurationSection() {
    this.root = this;
    this.name = "";
    this.path = "";
  }

  private ConfigurationSection(final ConfigurationSection parent, final String name) {
    this.root = parent.root;
    this.name = name;
    this.path = parent.path.isEmpty() ? name : parent.path + "." + name;
  }

  public String getName() {
    return this.name;
  }

  public Set<String> getKeys(final boolean deep) {
    return this.getValues(deep).keySet();
  }

  /** Every key (with deep: every path below this section) and its value, in file order. */
  public Map<String, Object> getValues(final boolean deep) {
    final Map<String, Object> values = new LinkedHashMap<>();
    this.map.forEach((key, value) -> {
      values.put(key, value);
      if (deep && value instanceof ConfigurationSection section) {
        section.getValues(true).forEach((sub, subValue) -> values.put(key + "." + sub, subValue));
      }
    });
    return values;
  }

  public Object get(final String path) {
    return this.get(path, null);
  }

  /** The value at path; else the root's default for it; else def. */
  public Object get(final String path, final Object def) {
    if (path.isEmpty()) {
      return this;
    }
    final Object value = this.getOwn(path);
    if (value != null) {
      return value;
    }
    final ConfigurationSection defs = this.root.defaults;
    if (defs != null) {
      final String full = this.path.isEmpty() ? path : this.path + "." + path;
      return defs.get(full, def);
    }
    return def;
  }

  private Object getOwn(final String path) {
    final int dot = path.indexOf('.');
    if (dot < 0) {
      return this.map.get(path);
    }
    final Object child = this.map.get(path.substring(0, dot));
    return child instanceof ConfigurationSection section ? section.getOwn(path.substring(dot + 1)) : null;
  }

  /** Sets the value at path, creating sections on the way; null removes it. A Map or section is copied as a section. */
  public void set(final String path, final Object value) {
    final int dot = path.indexOf('.');
    if (dot >= 0) {
      final String key = path.substring(0, dot);
      ConfigurationSection child = this.getConfigurationSectionOwn(key);
      if (child == null) {
        if (value == null) {
          return;
        }
        child = this.createSection(key);
      }
      child.set(path.substring(dot + 1), value);
      return;
    }
    if (value == null) {
      this.map.remove(path);
    } else if (value instanceof Map<?, ?> values) {
      this.createSection(path, values);
    } else if (value instanceof ConfigurationSection section) {
      this.createSection(path, section.map);
    } else {
      this.map.put(path, value);
    }
  }

  /** A new empty section at path, replacing any value there. */
  public ConfigurationSection createSection(final String path) {
    final int dot = path.indexOf('.');
    if (dot >= 0) {
      final String key = path.substring(0, dot);
      ConfigurationSection child = this.getConfigurationSectionOwn(key);
      if (child == null) {
        child = this.createSection(key);
      }
      return child.createSection(path.substring(dot + 1));
    }
    final ConfigurationSection section = new ConfigurationSection(this, path);
    this.map.put(path, section);
    return section;
  }

  public ConfigurationSection createSection(final String path, final Map<?, ?> values) {
    final ConfigurationSection section = this.createSection(path);
    values.forEach((key, value) -> section.set(String.valueOf(key), value));
    return section;
  }

  private ConfigurationSection getConfigurationSectionOwn(final String key) {
    return this.map.get(key) instanceof ConfigurationSection section ? section : null;
  }

  public ConfigurationSection getConfigurationSection(final String path) {
    return this.get(path) instanceof ConfigurationSection section ? section : null;
  }

  public boolean isConfigurationSection(final String path) {
    return this.get(path) instanceof ConfigurationSection;
  }

  /** True if this configuration or its defaults hold a value at path. */
  public boolean contains(final String path) {
    return this.get(path) != null;
  }

  /** True if this configuration itself (not its defaults) holds a value at path. */
  public boolean isSet(final String path) {
    return this.getOwn(path) != null;
  }

  public String getString(final String path) {
    return this.getString(path, null);
  }

  public String getString(final String path, final String def) {
    final Object value = this.get(path, def);
    return value == null || value instanceof ConfigurationSection ? def : value.toString();
  }

  public int getInt(final String path) {
    return this.getInt(path, 0);
  }

  public int getInt(final String path, final int def) {
    return this.get(path) instanceof Number number ? number.intValue() : def;
  }

  public long getLong(final String path) {
    return this.getLong(path, 0L);
  }

  public long getLong(final String path, final long def) {
    return this.get(path) instanceof Number number ? number.longValue() : def;
  }

  public double getDouble(final String path) {
    return this.getDouble(path, 0.0D);
  }

  public double getDouble(final String path, final double def) {
    return this.get(path) instanceof Number number ? number.doubleValue() : def;
  }

  public boolean getBoolean(final String path) {
    return this.getBoolean(path, false);
  }

  public boolean getBoolean(final String path, final boolean def) {
    return this.get(path) instanceof Boolean bool ? bool : def;
  }

  public List<?> getList(final String path) {
    return this.get(path) instanceof List<?> list ? list : null;
  }

  /** The list at path with every non-null scalar as text; an empty list when there is none. */
  public List<String> getStringList(final String path) {
    final List<String> strings = new ArrayList<>();
    final List<?> list = this.getList(path);
    if (list != null) {
      for (final Object value : list) {
        if (value instanceof String || value instanceof Number || value instanceof Boolean || value instanceof Character) {
          strings.add(value.toString());
        }
      }
    }
    return strings;
  }

  /** The numbers of the list at path as ints; an empty list when there is none. */
  public List<Integer> getIntegerList(final String path) {
    final List<Integer> ints = new ArrayList<>();
    final List<?> list = this.getList(path);
    if (list != null) {
      for (final Object value : list) {
        if (value instanceof Number number) {
          ints.add(number.intValue());
        }
      }
    }
    return ints;
  }

  public ItemStack getItemStack(final String path) {
    return this.get(path) instanceof ItemStack item ? item : null;
  }

  /** Adds a default value for path (relative to this section) to the root's defaults. */
  public void addDefault(final String path, final Object value) {
    if (this.root.defaults == null) {
      this.root.defaults = new ConfigurationSection();
    }
    this.root.defaults.set(this.path.isEmpty() ? path : this.path + "." + path, value);
  }
}

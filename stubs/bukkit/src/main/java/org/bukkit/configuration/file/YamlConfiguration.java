// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfiguration): a configuration kept as YAML through SnakeYAML.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.serialization.ConfigurationSerializable;
import org.bukkit.configuration.serialization.ConfigurationSerialization;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.LoaderOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.constructor.SafeConstructor;
import org.yaml.snakeyaml.error.YAMLException;
import org.yaml.snakeyaml.representer.Representer;

/**
 * Sections are written as YAML mappings (block style, 2-space indent); a {@link ConfigurationSerializable}
 * value as a mapping of its serialize() entries plus {@code ==: <class name>}, read back through
 * {@link ConfigurationSerialization}.
 */
public class YamlConfiguration extends FileConfiguration {

  private static final Logger LOGGER = Logger.getLogger(YamlConfiguration.class.getName());
  private final YamlConfigurationOptions options = new YamlConfigurationOptions();

  public YamlConfigurationOptions options() {
    return this.options;
  }

  /** The configuration in the file; empty when the file is missing or unreadable (the latter is logged). */
  public static YamlConfiguration loadConfiguration(final File file) {
    final YamlConfiguration config = new YamlConfiguration();
    if (file.isFile()) {
      try {
        config.load(file);
      } catch (final IOException | InvalidConfigurationException e) {
        LOGGER.log(Level.SEVERE, "Cannot load " + file, e);
      }
    }
    return config;
  }

  public static YamlConfiguration loadConfiguration(final Reader reader) {
    final YamlConfiguration config = new YamlConfiguration();
    try {
      config.load(reader);
    } catch (final IOException | InvalidConfigurationException e) {
      LOGGER.log(Level.SEVERE, "Cannot load configuration from stream", e);
    }
    return config;
  }

  @Override
  public String saveToString() {
    // Copies missing defaults into this configuration itself, so they stay set after saving;
    // Bukkit only merges them into what it writes.
    if (this.options.copyDefaults() && this.getDefaults() != null) {
      this.getDefaults().getValues(true).forEach((path, value) -> {
        if (!this.isSet(path)) {
          this.set(path, value instanceof ConfigurationSection ? new LinkedHashMap<>() : value);
        }
      });
    }
    final DumperOptions dumper = new DumperOptions();
    dumper.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
    dumper.setIndent(2);
    dumper.setSplitLines(false);
    final Yaml yaml = new Yaml(new Representer(dumper), dumper);
    final StringBuilder text = new StringBuilder();
    if (this.options.header() != null && !this.options.header().isEmpty()) {
      for (final String line : this.options.header().split("\n", -1)) {
        text.append(line.isEmpty() ? "#" : "# " + line).append('\n');
      }
      text.append('\n');
    }
    final Object tree = toYaml(this);
    if (!((Map<?, ?>) tree).isEmpty()) {
      text.append(yaml.dump(tree));
    }
    return text.toString();
  }

  /**
   * Header comments are dropped here, unlike Bukkit, which reads a leading comment block back into
   * options().header().
   */
  @Override
  public void loadFromString(final String contents) throws InvalidConfigurationException {
    final Object tree;
    try {
      tree = new Yaml(new SafeConstructor(new LoaderOptions())).load(contents);
    } catch (final YAMLException e) {
      throw new InvalidConfigurationException("Invalid YAML: " + e.getMessage(), e);
    }
    if (tree != null && !(tree instanceof Map)) {
      throw new InvalidConfigurationException("Top level is not a mapping", null);
    }
    final Map<String, Object> values = new LinkedHashMap<>();
    try {
      if (tree != null) {
        ((Map<?, ?>) tree).forEach((key, value) -> values.put(String.valueOf(key), fromYaml(value)));
      }
    } catch (final IllegalArgumentException e) {
      throw new InvalidConfigurationException(e.getMessage(), e);
    }
    new ArrayList<>(this.getKeys(false)).forEach(key -> this.set(key, null));
    values.forEach(this::set);
  }

  /** Plain maps, lists and scalars for SnakeYAML. */
  private static Object toYaml(final Object value) {
    if (value instanceof ConfigurationSection section) {
      return toYamlMap(section.getValues(false));
    }
    if (value instanceof ConfigurationSerializable serializable) {
      final Map<String, Object> map = new LinkedHashMap<>();
      map.put(ConfigurationSerialization.SERIALIZED_TYPE_KEY, serializable.getClass().getName());
      map.putAll(toYamlMap(serializable.serialize()));
      return map;
    }
    if (value instanceof Map<?, ?> map) {
      return toYamlMap(map);
    }
    if (value instanceof List<?> list) {
      final List<Object> values = new ArrayList<>();
      list.forEach(element -> values.add(toYaml(element)));
      return values;
    }
    return value instanceof Enum<?> constant ? constant.name() : value;
  }

  private static Map<String, Object> toYamlMap(final Map<?, ?> map) {
    final Map<String, Object> values = new LinkedHashMap<>();
    map.forEach((key, value) -> values.put(String.valueOf(key), toYaml(value)));
    return values;
  }

  /** Maps with a {@code ==} key become objects (innermost first); other maps stay maps (set() makes them sections). */
  private static Object fromYaml(final Object value) {
    if (value instanceof Map<?, ?> map) {
      final Map<String, Object> values = new LinkedHashMap<>();
      map.forEach((key, element) -> values.put(String.valueOf(key), fromYaml(element)));
      return values.containsKey(ConfigurationSerialization.SERIALIZED_TYPE_KEY)
          ? ConfigurationSerialization.deserializeObject(values) : values;
    }
    if (value instanceof List<?> list) {
      final List<Object> values = new ArrayList<>();
      list.forEach(element -> values.add(fromYaml(element)));
      return values;
    }
    return value;
  }
}

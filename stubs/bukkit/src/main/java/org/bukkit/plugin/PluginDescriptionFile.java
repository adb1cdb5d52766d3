// Stand-in for the Bukkit API (org.bukkit.plugin.PluginDescriptionFile): the parsed plugin.yml.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

public final class PluginDescriptionFile {

  private final Map<String, Object> map;

  @SuppressWarnings("unchecked")
  public PluginDescriptionFile(InputStream stream) {
    Object loaded = new Yaml().load(stream);
    if (!(loaded instanceof Map)) {
      throw new IllegalArgumentException("plugin.yml is not a map");
    }
    this.map = (Map<String, Object>) loaded;
    // Checks only name and main, with IllegalArgumentException; Bukkit throws
    // InvalidDescriptionException and also requires a version.
    if (getName() == null || getMain() == null) {
      throw new IllegalArgumentException("plugin.yml needs name and main");
    }
  }

  public String getName() {
    return string("name");
  }

  public String getMain() {
    return string("main");
  }

  public String getVersion() {
    return string("version");
  }

  public String getFullName() {
    return getName() + " v" + getVersion();
  }

  public List<String> getDepend() {
    return list("depend");
  }

  public List<String> getSoftDepend() {
    return list("softdepend");
  }

  public Map<String, Map<String, Object>> getCommands() {
    return section("commands");
  }

  /**
   * The raw {@code permissions:} section: name to its properties (default, children, description).
   */
  public Map<String, Map<String, Object>> getPermissionSection() {
    return section("permissions");
  }

  private String string(String key) {
    Object value = this.map.get(key);
    return value == null ? null : String.valueOf(value);
  }

  private List<String> list(String key) {
    List<String> result = new ArrayList<>();
    Object value = this.map.get(key);
    if (value instanceof List<?> values) {
      values.forEach(entry -> result.add(String.valueOf(entry)));
    } else if (value != null) {
      result.add(String.valueOf(value));
    }
    return result;
  }

  @SuppressWarnings("unchecked")
  private Map<String, Map<String, Object>> section(String key) {
    Map<String, Map<String, Object>> result = new LinkedHashMap<>();
    Object value = this.map.get(key);
    if (value instanceof Map<?, ?> entries) {
      entries.forEach((name, props) -> result.put(String.valueOf(name),
          props instanceof Map ? (Map<String, Object>) props : new LinkedHashMap<>()));
    }
    return result;
  }
}

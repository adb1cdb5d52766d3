// Stand-in for the Bukkit API (org.bukkit.configuration.serialization.ConfigurationSerializable): objects stored in configurations as maps.
package org.bukkit.configuration.serialization;

import java.util.Map;

/**
 * Implementations also offer a static {@code deserialize(Map<String, Object>)} or {@code valueOf(Map)}
 * method, or a constructor taking the map, to be read back.
 */
public interface ConfigurationSerializable {

  Map<String, Object> serialize();
}

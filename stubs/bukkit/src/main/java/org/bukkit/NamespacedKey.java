// Stand-in for the Bukkit API (org.bukkit.NamespacedKey): namespace:key identifiers.
package org.bukkit;

public final class NamespacedKey {

  public static final String MINECRAFT = "minecraft";

  private final String namespace;
  private final String key;

  /**
   * Stores any namespace and key unchecked; Bukkit rejects null or invalid ones.
   */
  public NamespacedKey(String namespace, String key) {
    this.namespace = namespace;
    this.key = key;
  }

  public static NamespacedKey minecraft(String key) {
    return new NamespacedKey(MINECRAFT, key);
  }

  public String getKey() {
    return this.key;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof NamespacedKey other && other.namespace.equals(this.namespace) && other.key.equals(this.key);
  }

  @Override
  public int hashCode() {
    return toString().hashCode();
  }

  @Override
  public String toString() {
    return this.namespace + ":" + this.key;
  }
}

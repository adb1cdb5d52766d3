// Stand-in for the Minecraft server internals (MinecraftKey): a namespace:path resource key.
package net.minecraft.server.v1_14_R1;

public class MinecraftKey {

  private final String namespace;
  private final String key;

  /**
   * Takes any characters, unlike the server's key, which rejects invalid ones.
   */
  public MinecraftKey(String id) {
    int colon = id.indexOf(':');
    this.namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
    this.key = colon < 0 ? id : id.substring(colon + 1);
  }

  public String getKey() {
    return this.key;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof MinecraftKey other && other.namespace.equals(this.namespace) && other.key.equals(this.key);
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

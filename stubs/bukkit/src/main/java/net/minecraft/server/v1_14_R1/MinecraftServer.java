// Stand-in for the Minecraft server internals (MinecraftServer): reaches the loot table registry.
package net.minecraft.server.v1_14_R1;

public class MinecraftServer {

  private static final MinecraftServer SERVER = new MinecraftServer();

  private final LootTableRegistry lootTableRegistry = new LootTableRegistry();

  public static MinecraftServer getServer() {
    return SERVER;
  }

  public LootTableRegistry getLootTableRegistry() {
    return this.lootTableRegistry;
  }
}

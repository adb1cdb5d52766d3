// Stand-in for the Minecraft server internals (BlockPosition): an integer block position.
package net.minecraft.server.v1_14_R1;

public record BlockPosition(int x, int y, int z) {

  public int getX() {
    return this.x;
  }

  public int getY() {
    return this.y;
  }

  public int getZ() {
    return this.z;
  }
}

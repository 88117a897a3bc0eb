// Stand-in for Minecraft's BlockPos.
package net.minecraft.core;

/**
 * Equality is identity here; the game's BlockPos compares coordinates.
 */
public class BlockPos {
    private final int x, y, z;

    public BlockPos(int x, int y, int z) { this.x = x; this.y = y; this.z = z; }
    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
    @Override public String toString() { return "(" + x + ", " + y + ", " + z + ")"; }
}

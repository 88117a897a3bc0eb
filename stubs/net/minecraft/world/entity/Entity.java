// Stand-in for Minecraft's Entity: a named thing at a fixed position in a level; no physics.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Entity {
    private final Level level;
    private final String name;
    private final double x, y, z;

    public Entity(Level level, String name, double x, double y, double z) {
        this.level = level; this.name = name; this.x = x; this.y = y; this.z = z;
    }
    public Level level() { return level; }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public BlockPos blockPosition() { return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public double distanceToSqr(double x, double y, double z) {
        double dx = this.x - x, dy = this.y - y, dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }
    /**
     * Ignores the given motion; the game's Entity stores it as the entity's velocity.
     */
    public void setDeltaMovement(double x, double y, double z) {}
    public void discard() { level.entities.remove(this); }
    public Component getName() { return Component.literal(name); }
    public Component getDisplayName() { return getName(); }
}

// Stand-in for Minecraft's Player.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();

    public Player(Level level, String name, double x, double y, double z) { super(level, name, x, y, z); }
    public Inventory getInventory() { return inventory; }
    /**
     * Does nothing here; the game's Player adds the points to its experience.
     */
    public void giveExperiencePoints(int amount) {}
}

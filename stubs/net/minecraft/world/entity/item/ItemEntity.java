// Stand-in for Minecraft's ItemEntity: a dropped stack, aged one by each tick().
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack stack;
    private int age;

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        super(level, "Item", x, y, z);
        this.stack = stack;
    }
    public ItemStack getItem() { return stack; }
    public int getAge() { return age; }
    public void tick() { age++; }
}

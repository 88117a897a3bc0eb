// Stand-in for Minecraft's Inventory: 36 slots, one stack each.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>();

    public boolean add(ItemStack stack) { return !stack.isEmpty() && items.size() < 36 && items.add(stack); }
}

// Stand-in for Minecraft's ItemStack.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;

public class ItemStack {
    private final Item item;
    private final int count;

    public ItemStack(Item item, int count) { this.item = item; this.count = count; }
    public boolean isEmpty() { return count <= 0; }
    public boolean is(Item item) { return this.item == item; }
    public ItemStack copy() { return new ItemStack(item, count); }
    public Item getItem() { return item; }
    /**
     * Gives the count and item id here; the game gives the item's name in brackets.
     */
    public Component getDisplayName() { return Component.literal(toString()); }
    @Override public String toString() { return count + " " + BuiltInRegistries.ITEM.getKey(item); }
}

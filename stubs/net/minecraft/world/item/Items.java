// Stand-in for Minecraft's Items: the few items the mod, the start and the tests use.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item SUGAR_CANE = register("sugar_cane"), CACTUS = register("cactus"), KELP = register("kelp"),
            COAL = register("coal"), ROTTEN_FLESH = register("rotten_flesh"), DIAMOND = register("diamond");

    private static Item register(String path) {
        return BuiltInRegistries.ITEM.register(new ResourceLocation("minecraft", path), new Item());
    }
}

/*
 * Runs the auto-loot mod against the game classes it imports. loadMod builds the mod once on a
 * private mod bus, then each test posts game events on NeoForge.EVENT_BUS and checks what stays in
 * level.entities and what reached the player's inventory. AutoLootConfig.COMMON is static, so
 * restoreConfig resets the settings that tests change. Server, level, player and mob are instance
 * fields, so each test starts with an empty level, and only the entities a test adds are counted.
 */
package com.example.autoloot;

import static org.junit.jupiter.api.Assertions.*;

import com.example.autoloot.config.AutoLootConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.level.BlockEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AutoLootModTest {
    private static final AutoLootConfig.Common CONFIG = AutoLootConfig.COMMON;
    private final MinecraftServer server = new MinecraftServer();
    private final Level level = new Level(server);
    private final Player player = new Player(level, "Alex", 0.5, 64, 0.5);
    private final LivingEntity mob = new LivingEntity(level, "Zombie", 2, 64, 0);

    @BeforeAll
    static void loadMod() {
        IEventBus modBus = BusBuilder.builder().build();
        new AutoLootMod(modBus, new ModContainer(AutoLootMod.MODID, modBus));
        modBus.post(new FMLCommonSetupEvent());
    }

    @AfterEach
    void restoreConfig() {
        CONFIG.enabled.set(true);
        CONFIG.collectMobDrops.set(true);
        CONFIG.experienceMultiplier.set(1.0);
        CONFIG.collectionRadius.set(5.0);
        CONFIG.collectionDelay.set(5);
        CONFIG.itemBlacklist.set(List.of());
    }

    private ItemEntity spawn(double x, Item item) {
        ItemEntity entity = new ItemEntity(level, x, 64, 0.5, new ItemStack(item, 2));
        level.addFreshEntity(entity);
        return entity;
    }

    /**
     * The drop list is mutable so handlers can remove the diamond stack; what is returned is what
     * would still spawn.
     */
    private List<ItemEntity> kill(int count) {
        List<ItemEntity> drops = new ArrayList<>(List.of(new ItemEntity(level, 2, 64, 0, new ItemStack(Items.DIAMOND, count))));
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(mob, new DamageSource(player), drops));
        return drops;
    }

    /**
     * True when a handler cancelled the drop, meaning the mod took over the points.
     */
    private boolean killCancels(Player killer, int experience) {
        return NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(mob, killer, experience)).isCanceled();
    }

    /**
     * The break is posted before the drops spawn; the five ticks match the default
     * collectionDelay.
     */
    private void breakBlock(Runnable drops) {
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, new BlockPos(2, 64, 0), player));
        drops.run();
        for (int tick = 0; tick < 5; tick++) server.tickServer();
    }

    /**
     * The cast comes first, so an empty level or a non-orb fails by exception; the orb must lie
     * within squared distance 1 of the player's spot.
     */
    private int onlyOrbAtPlayer() {
        ExperienceOrb orb = (ExperienceOrb) level.entities.get(0);
        assertEquals(List.of(orb), level.entities);
        assertTrue(orb.distanceToSqr(0.5, 64, 0.5) < 1);
        return orb.getValue();
    }

    private String inventory() {
        return player.getInventory().items.toString();
    }

    @Test
    void mobExperienceBecomesOneMultipliedOrbAtThePlayer() {
        CONFIG.experienceMultiplier.set(1.5);
        assertTrue(killCancels(player, 7));
        assertEquals(10, onlyOrbAtPlayer());
    }

    @Test
    void plantDropGoesToANearbyPlayer() {
        // The player must be in the level; sugar cane 9 blocks away is taken on spawn, leaving
        // only the player.
        level.addFreshEntity(player);
        spawn(9.5, Items.SUGAR_CANE);
        assertEquals("[2 minecraft:sugar_cane]", inventory());
        assertEquals(List.of(player), level.entities);
    }

    @Test
    void blockBreakCollectsItemsAndOrbsWhenTheDelayEnds() {
        // Orbs of 3 and 4 sum to 7, doubled to 14; with delay 6 the five ticks of breakBlock
        // collect nothing and the sixth collects everything.
        CONFIG.experienceMultiplier.set(2.0);
        CONFIG.collectionDelay.set(6);
        breakBlock(() -> {
            spawn(2.5, Items.COAL);
            level.addFreshEntity(new ExperienceOrb(level, 2.5, 64, 0.5, 3));
            level.addFreshEntity(new ExperienceOrb(level, 2.2, 64, 0.8, 4));
        });
        assertEquals("[]", inventory());
        server.tickServer();
        assertEquals("[2 minecraft:coal]", inventory());
        assertEquals(14, onlyOrbAtPlayer());
    }

    @Test
    void mobDropsGoToTheKiller() {
        assertEquals(List.of(), kill(2));
        assertEquals("[2 minecraft:diamond]", inventory());
    }

    @Test
    void switchedOffConfigLeavesEverythingToVanilla() {
        // With the mod off, experience is not cancelled and the coal, cane and diamond drop stay;
        // the level holds player, coal and cane.
        CONFIG.enabled.set(false);
        assertFalse(killCancels(player, 7));
        level.addFreshEntity(player);
        breakBlock(() -> spawn(2.5, Items.COAL));
        spawn(3.5, Items.SUGAR_CANE);
        assertEquals(3, level.entities.size());
        assertEquals(1, kill(2).size());
        CONFIG.enabled.set(true);
        CONFIG.collectMobDrops.set(false);
        assertEquals(1, kill(2).size());
        assertEquals("[]", inventory());
    }

    @Test
    void experienceWithoutKillerOrPointsIsLeftToVanilla() {
        assertFalse(killCancels(null, 7));
        assertFalse(killCancels(player, 0));
        assertEquals(List.of(), level.entities);
    }

    @Test
    void onlyPlantsWithinRangeOfAPlayerAreTakenOnSpawn() {
        level.addFreshEntity(player);
        spawn(3.5, Items.COAL);
        spawn(11.5, Items.SUGAR_CANE);
        assertEquals(3, level.entities.size());
    }

    @Test
    void emptyBlacklistedOrUnfittingDropsStay() {
        // A zero-count drop is removed from the list; a blacklisted diamond stays, and so does any
        // drop once 36 coal stacks fill every slot.
        assertEquals(List.of(), kill(0));
        CONFIG.itemBlacklist.set(List.of("minecraft:diamond"));
        assertEquals(1, kill(2).size());
        assertEquals("[]", inventory());
        CONFIG.itemBlacklist.set(List.of());
        for (int i = 0; i < 36; i++) player.getInventory().add(new ItemStack(Items.COAL, 1));
        assertEquals(1, kill(2).size());
    }

    @Test
    void blockBreakLeavesAgedAndDistantItems() {
        // Radius 1 leaves the coal at x 4.5 out of reach of the block at x 2, and the coal aged 10
        // ticks is passed over.
        CONFIG.collectionRadius.set(1.0);
        breakBlock(() -> {
            ItemEntity aged = spawn(2.5, Items.COAL);
            for (int i = 0; i < 10; i++) aged.tick();
            spawn(4.5, Items.COAL);
        });
        assertEquals(2, level.entities.size());
    }
}

// Stand-in for the game's dedicated server: loads the mod as NeoForge does, then plays one scene.
package net.minecraft.server;

import com.example.autoloot.AutoLootMod;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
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

public class ExampleServer {
    public static void main(String[] args) {
        IEventBus modBus = BusBuilder.builder().build();
        new AutoLootMod(modBus, new ModContainer(AutoLootMod.MODID, modBus));
        modBus.post(new FMLCommonSetupEvent());

        MinecraftServer server = new MinecraftServer();
        Level level = new Level(server);
        Player player = new Player(level, "Steve", 0.5, 64, 0.5);
        level.addFreshEntity(player);

        System.out.println("== Steve breaks coal ore at (2, 64, 0), then 5 ticks pass");
        // Drops below spawn even if a listener cancels this event, unlike the game, which then
        // leaves the block unbroken.
        NeoForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, new BlockPos(2, 64, 0), player));
        level.addFreshEntity(new ItemEntity(level, 2.5, 64.2, 0.5, new ItemStack(Items.COAL, 1)));
        level.addFreshEntity(new ExperienceOrb(level, 2.4, 64.3, 0.6, 1));
        level.addFreshEntity(new ExperienceOrb(level, 2.6, 64.3, 0.4, 2));
        for (int tick = 0; tick < 5; tick++) server.tickServer();
        show(level);

        System.out.println("== Steve kills a zombie at (4, 64, 0)");
        LivingEntity zombie = new LivingEntity(level, "Zombie", 4.5, 64, 0.5);
        List<ItemEntity> drops = new ArrayList<>(List.of(new ItemEntity(level, 4.5, 64, 0.5, new ItemStack(Items.ROTTEN_FLESH, 2))));
        NeoForge.EVENT_BUS.post(new LivingDropsEvent(zombie, new DamageSource(player), drops));
        // Drops spawn whether or not a listener canceled the drops event; NeoForge skips spawning
        // them when it is canceled.
        drops.forEach(level::addFreshEntity);
        if (!NeoForge.EVENT_BUS.post(new LivingExperienceDropEvent(zombie, player, 5)).isCanceled()) {
            // The orb value stays 5 whatever a listener sets on the event, whereas NeoForge awards
            // the event's dropped experience.
            level.addFreshEntity(new ExperienceOrb(level, 4.5, 64, 0.5, 5));
        }
        show(level);

        System.out.println("== Sugar cane breaks at (1, 65, 1)");
        level.addFreshEntity(new ItemEntity(level, 1.5, 65, 1.5, new ItemStack(Items.SUGAR_CANE, 3)));
        show(level);
    }

    private static void show(Level level) {
        for (Entity entity : level.entities) {
            System.out.println("   " + entity.getName().getString() + " at " + entity.blockPosition() + ": "
                    + (entity instanceof Player player ? player.getInventory().items
                    : entity instanceof ItemEntity item ? item.getItem() : ((ExperienceOrb) entity).getValue()));
        }
    }
}

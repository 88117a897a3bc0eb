// Stand-in for Minecraft's Level: a server level holding its entities; no blocks, ticking or particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public class Level {
    public final List<Entity> entities = new ArrayList<>();
    private final MinecraftServer server;
    private final RandomSource random = new RandomSource();

    public Level(MinecraftServer server) { this.server = server; }
    public MinecraftServer getServer() { return server; }
    public boolean isClientSide() { return false; }
    public RandomSource getRandom() { return random; }
    /**
     * Tests only each entity's position point; the game tests whether the entity's bounding box
     * intersects the box.
     */
    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        return entities.stream().filter(e -> e != except && box.contains(e.getX(), e.getY(), e.getZ()) && filter.test(e)).toList();
    }
    public void addParticle(String particle, double... positionAndSpeed) {}
    public boolean addFreshEntity(Entity entity) {
        return !NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled() && entities.add(entity);
    }
}

/*
 * Moves drops straight into players' inventories on the server, driven by game events. A player
 * kill has its item drops taken out of the drop list into the killer's inventory, and its
 * experience replaced by one orb spawned at the killer, scaled by a config multiplier. A block
 * break queues a task for a later server tick; the post-tick handler runs each due task, which
 * sweeps fresh item entities and all experience orbs around the block to the player who broke it.
 * Sugar cane, cactus and kelp item entities joining the world go to the nearest player within ten
 * blocks. Shared state is the pending task list, plus a map of mod ids that setup fills.
 */
package com.example.autoloot;

import com.example.autoloot.compat.ExperienceHelper;
import com.example.autoloot.config.AutoLootConfig;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.TickTask;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;
import net.neoforged.neoforge.event.entity.living.LivingExperienceDropEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

import org.slf4j.Logger;

@Mod("autoloot")
public class AutoLootMod {
    public static final String MODID = "autoloot";
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final boolean DEBUG_MODE = true; // Always enabled

    /**
     * Filled once during common setup with one entry per checked id, true or false; ids that were
     * never checked read as false through getOrDefault.
     */
    private final Map<String, Boolean> compatibleMods = new HashMap<>();
    private ExperienceHelper experienceHelper;
    // Block-break collections waiting for their server tick
    private final List<TickTask> delayedTasks = new ArrayList<>();

    public AutoLootMod(IEventBus modEventBus, ModContainer modContainer) {
        modEventBus.addListener(this::setup);
        modEventBus.addListener(AutoLootConfig::onLoad);
        modEventBus.addListener(AutoLootConfig::onReload);
        NeoForge.EVENT_BUS.register(this);
        AutoLootConfig.register(modContainer);

        LOGGER.info("[AutoLoot] Mod initialized for Minecraft 1.21.5!");
    }

    /**
     * Order matters: checkCompatibleMods must fill the map before logCompatibleMods reads it.
     */
    private void setup(final FMLCommonSetupEvent event) {
        checkCompatibleMods();
        initHelpers();
        logCompatibleMods();
    }

    /**
     * Only kills credited to a player are handled. The amount is scaled and truncated toward zero,
     * e.g. 7 points at multiplier 1.5 gives 10.5, so 10. Canceling stops the vanilla orbs at the
     * mob, so the experience is not granted twice. With 5 points at 0.1 the result is 0,
     * addExperienceToPlayer returns early, and the event is still canceled.
     */
    @SubscribeEvent
    public void onLivingExperienceDrop(LivingExperienceDropEvent event) {
        // Check if mod and experience collection are enabled
        if (!AutoLootConfig.COMMON.enabled.get() || !AutoLootConfig.COMMON.collectExperience.get()) {
            return;
        }

        // Check if player killed the mob
        if (!(event.getAttackingPlayer() instanceof Player player)) {
            return;
        }

        // Log experience amount
        int experienceAmount = event.getDroppedExperience();
        // Zero or negative amounts return before canceling, so the vanilla drop stays as it is.
        if (experienceAmount <= 0) return;

        LOGGER.info("[AutoLoot] Mob dropped {} experience points", experienceAmount);

        // Apply experience multiplier from config
        double configMultiplier = AutoLootConfig.COMMON.experienceMultiplier.get();
        int finalExperience = (int)(experienceAmount * configMultiplier);

        addExperienceToPlayer(player, finalExperience);

        // Cancel vanilla experience drop
        event.setCanceled(true);
    }

    /**
     * Puts the whole amount into a single orb spawned beside the player, so normal orb pickup
     * awards it. Points are added directly only if building or adding the orb throws.
     */
    private void addExperienceToPlayer(Player player, int amount) {
        try {
            if (amount <= 0) return;

            LOGGER.info("[AutoLoot] Creating experience orb with value {} at player position", amount);

            // Create experience orb for pickup effect
            Level level = player.level();
            RandomSource random = level.getRandom();

            // Add small random offsets for a natural effect
            double offsetX = (random.nextDouble() - 0.5) * 0.2;
            double offsetY = random.nextDouble() * 0.2;
            double offsetZ = (random.nextDouble() - 0.5) * 0.2;

            // Create experience orb at player position
            ExperienceOrb orb = new ExperienceOrb(
                    level,
                    player.getX() + offsetX,
                    player.getY() + offsetY,
                    player.getZ() + offsetZ,
                    amount
            );

            // Set orb motion to zero
            orb.setDeltaMovement(0, 0, 0);

            // Add to world
            level.addFreshEntity(orb);

            // Spawn some particle effects for visual feedback
            level.addParticle(ParticleTypes.ENCHANT,
                    player.getX(),
                    player.getY() + 1.0,
                    player.getZ(),
                    0, 0.1, 0);

            LOGGER.info("[AutoLoot] Added experience orb at player position for pickup simulation");
        } catch (Exception e) {
            LOGGER.error("[AutoLoot] Error simulating experience pickup: {}", e.getMessage());

            // Fallback: Direct experience addition
            try {
                player.giveExperiencePoints(amount);
                LOGGER.info("[AutoLoot] Fallback: Added {} experience points directly to player", amount);
            } catch (Exception ex) {
                LOGGER.error("[AutoLoot] Fallback also failed: {}", ex.getMessage());
            }
        }
    }

    /**
     * Fires for every entity joining a level, so the cheap type check comes first. The item goes
     * to whichever player is nearest, not necessarily the one whose action caused the drop. A copy
     * is inserted; only when add reports success is the entity discarded and the join canceled, so
     * it never appears in the world.
     */
    @SubscribeEvent
    public void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (event.getEntity() instanceof ItemEntity itemEntity) {
            // Only on the server, with item collection enabled
            if (!event.getLevel().isClientSide() && AutoLootConfig.COMMON.enabled.get() &&
                    AutoLootConfig.COMMON.collectItems.get()) {

                // Get the item from the entity
                ItemStack stack = itemEntity.getItem();

                // Only check plant items that we want to collect
                if (isPlantItem(stack)) {
                    // Try to find a player to give this item to
                    Player nearestPlayer = findNearestPlayer(event.getLevel(), itemEntity.blockPosition(), 10);

                    // With no player in range the item spawns normally.
                    if (nearestPlayer != null) {
                        // Try to add to player inventory
                        if (nearestPlayer.getInventory().add(stack.copy())) {
                            // Remove the item entity if successfully added
                            itemEntity.discard();
                            event.setCanceled(true);

                            LOGGER.debug("[AutoLoot] Collected plant drop {} for player {}",
                                    stack.getDisplayName().getString(),
                                    nearestPlayer.getDisplayName().getString());
                        }
                    }
                }
            }
        }
    }

    /**
     * Only these three items qualify, and empty stacks are rejected before any item comparison.
     */
    private boolean isPlantItem(ItemStack stack) {
        if (stack.isEmpty()) return false;

        return stack.is(Items.SUGAR_CANE) ||
                stack.is(Items.CACTUS) ||
                stack.is(Items.KELP);
    }

    /**
     * Returns null on the client or when no player is inside the box. Distances are squared and
     * measured to the block centre, so no square root is needed. A strict less-than keeps the
     * first player found when two are equally close.
     */
    private Player findNearestPlayer(Level level, BlockPos pos, double searchRadius) {
        if (level.isClientSide()) return null;

        // new AABB(pos) is the block's unit cube, and inflate grows each side, so for pos 0,0,0
        // and radius 10 the box spans -10 to 11 on each axis.
        AABB searchArea = new AABB(pos).inflate(searchRadius);
        List<Entity> nearbyEntities = level.getEntities((Entity)null, searchArea,
                entity -> entity instanceof Player);

        if (nearbyEntities.isEmpty()) return null;

        Player nearestPlayer = null;
        double minDistanceSq = Double.MAX_VALUE;

        for (Entity entity : nearbyEntities) {
            if (entity instanceof Player player) {
                double distanceSq = player.distanceToSqr(pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5);
                if (distanceSq < minDistanceSq) {
                    minDistanceSq = distanceSq;
                    nearestPlayer = player;
                }
            }
        }

        return nearestPlayer;
    }

    /**
     * Records whether each of a fixed list of four mod ids is loaded.
     */
    private void checkCompatibleMods() {
        ModList modList = ModList.get();
        String[] modsToCheck = {"apotheosis", "mysticalagriculture", "relics", "artifacts"};

        for (String modId : modsToCheck) {
            boolean isLoaded = modList.isLoaded(modId);
            compatibleMods.put(modId, isLoaded);

            if (isLoaded) {
                LOGGER.info("[AutoLoot] Detected mod: {}", modId);
            }
        }
    }

    private void initHelpers() {
        experienceHelper = new ExperienceHelper();
        LOGGER.info("[AutoLoot] ExperienceHelper initialized");
    }

    /**
     * Joins the loaded ids with ", " and trims the trailing separator. If none are loaded the
     * message ends at "loaded: " unchanged. HashMap iteration gives no fixed order.
     */
    private void logCompatibleMods() {
        StringBuilder builder = new StringBuilder("[AutoLoot] Compatible mods loaded: ");

        compatibleMods.entrySet().stream()
                .filter(Map.Entry::getValue)
                .forEach(entry -> builder.append(entry.getKey()).append(", "));

        String message = builder.toString();
        if (message.endsWith(", ")) {
            message = message.substring(0, message.length() - 2);
        }

        LOGGER.info(message);
    }

    /**
     * The lambda captures the level, player and position, so the sweep later acts for this player
     * even if they have moved. The delay gives the block's drops time to spawn. Break at tick 1000
     * with delay 2 runs during the post-tick of tick 1002; with delay 0 it runs at the end of the
     * current tick.
     */
    @SubscribeEvent
    public void onBlockBreak(BlockEvent.BreakEvent event) {
        if (!AutoLootConfig.COMMON.enabled.get()) return;

        Player player = event.getPlayer();
        Level level = (Level)event.getLevel();
        BlockPos pos = event.getPos();

        // The cast comes before this check, so the event's level must be a Level on both sides.
        if (level.isClientSide()) return;

        // Collection delay in ticks
        int delay = AutoLootConfig.COMMON.collectionDelay.get();

        // Collect drops at the end of the server tick that the delay reaches
        delayedTasks.add(new TickTask(level.getServer().getTickCount() + delay, () -> {
            // Catching here keeps one failing task from stopping the other due tasks in
            // onServerTick's forEach.
            try {
                if (AutoLootConfig.COMMON.collectItems.get()) {
                    collectItems(level, player, pos);
                }

                if (AutoLootConfig.COMMON.collectExperience.get()) {
                    collectExperience(level, player, pos);
                }
            } catch (Exception e) {
                LOGGER.error("[AutoLoot] Error collecting drops", e);
            }
        }));
    }

    /**
     * Due tasks are snapshotted into a separate list and removed before any runs, so the pending
     * list is not changed while it is being streamed. The <= test also runs overdue tasks.
     */
    @SubscribeEvent
    public void onServerTick(ServerTickEvent.Post event) {
        int tick = event.getServer().getTickCount();
        List<TickTask> dueTasks = delayedTasks.stream().filter(task -> task.getTick() <= tick).toList();
        delayedTasks.removeAll(dueTasks);
        dueTasks.forEach(TickTask::run);
    }

    /**
     * getSource().getEntity() is the responsible entity, so a player's projectile kill counts too.
     * Whatever is left in the collection after this handler is what the game spawns. Blacklisted
     * items and items that don't fit stay in it.
     */
    @SubscribeEvent
    public void onMobDrops(LivingDropsEvent event) {
        if (!AutoLootConfig.COMMON.enabled.get()) return;

        // Handle mob drops
        if (AutoLootConfig.COMMON.collectItems.get() && AutoLootConfig.COMMON.collectMobDrops.get()) {
            // Check if the damage source is a player
            if (!(event.getSource().getEntity() instanceof Player player)) return;

            // Get all the drops
            Collection<ItemEntity> drops = event.getDrops();

            // Return if there are no drops
            if (drops.isEmpty()) return;

            LOGGER.debug("[AutoLoot] Found {} item(s) from mob: {}",
                    drops.size(),
                    event.getEntity().getName().getString());

            // Process each drop
            List<ItemEntity> remainingDrops = new ArrayList<>();

            for (ItemEntity itemEntity : drops) {
                // The copy lets add shrink its own stack while the entity's stack stays unchanged
                // for the case where it is kept as a drop.
                ItemStack stack = itemEntity.getItem().copy();

                // Empty stacks are neither collected nor put in remainingDrops, so they disappear
                // from the drops.
                if (stack.isEmpty()) continue;

                // Check if item should be skipped
                if (shouldSkipItem(stack)) {
                    remainingDrops.add(itemEntity);
                    continue;
                }

                // Try to add to inventory
                if (!player.getInventory().add(stack)) {
                    // If can't add to inventory, keep the drop
                    remainingDrops.add(itemEntity);
                }
            }

            // Clear the original drops and add back any that couldn't be collected
            drops.clear();
            // Collected entities are left out of the rebuilt list, so they never spawn.
            drops.addAll(remainingDrops);
        }
    }

    /**
     * An item's age counts ticks since it spawned, so the filter only takes items younger than 10
     * ticks: the break's own drops, not older items lying nearby. The box is centred on the block,
     * not on the player, who receives the items at any distance.
     */
    private void collectItems(Level level, Player player, BlockPos pos) {
        double radius = AutoLootConfig.COMMON.collectionRadius.get();

        AABB aabb = new AABB(pos).inflate(radius);
        List<Entity> entities = level.getEntities((Entity) null, aabb,
                entity -> entity instanceof ItemEntity && ((ItemEntity) entity).getAge() < 10);

        if (entities.isEmpty()) {
            return;
        }

        LOGGER.debug("[AutoLoot] Found {} items to collect", entities.size());

        for (Entity entity : entities) {
            if (entity instanceof ItemEntity itemEntity) {
                ItemStack stack = itemEntity.getItem().copy();

                if (stack.isEmpty()) continue;

                // Skip blacklisted items
                if (shouldSkipItem(stack)) {
                    continue;
                }

                // Try to add to inventory
                if (player.getInventory().add(stack)) {
                    // Successfully added to inventory, discard entity
                    itemEntity.discard();
                }
            }
        }
    }

    /**
     * Unlike collectItems, orbs are taken regardless of age. All orbs in the box are summed and
     * discarded, then respawned as one orb at the player. Orbs of 3 and 5 at multiplier 2.0 become
     * a single 16-point orb.
     */
    private void collectExperience(Level level, Player player, BlockPos pos) {
        LOGGER.info("[AutoLoot] Collecting experience at pos {}", pos);
        double radius = AutoLootConfig.COMMON.collectionRadius.get();

        // Get all experience orbs in range
        AABB aabb = new AABB(pos).inflate(radius);
        List<Entity> entities = level.getEntities((Entity) null, aabb,
                entity -> entity instanceof ExperienceOrb);

        if (entities.isEmpty()) {
            LOGGER.debug("[AutoLoot] No experience orbs found in the area");
            return;
        }

        LOGGER.info("[AutoLoot] Found {} experience orbs to collect", entities.size());

        // Sum up orb values and remove the orbs
        int totalExperience = 0;

        for (Entity entity : entities) {
            if (entity instanceof ExperienceOrb expOrb) {
                totalExperience += expOrb.getValue();
                LOGGER.debug("[AutoLoot] Found experience orb with value {}", expOrb.getValue());
                expOrb.discard();  // Remove the entity
            }
        }

        LOGGER.info("[AutoLoot] Total collected experience: {}", totalExperience);

        // The multiplier is applied after summing, so truncation happens once: three 1-point orbs
        // at 0.5 give 1, not three zeros.
        if (totalExperience <= 0) return;

        // Apply experience multiplier from config
        double configMultiplier = AutoLootConfig.COMMON.experienceMultiplier.get();
        int finalExperience = (int)(totalExperience * configMultiplier);

        addExperienceToPlayer(player, finalExperience);
    }

    /**
     * Compares the item's registry id in "namespace:path" form against the config list entries by
     * exact string match.
     */
    private boolean shouldSkipItem(ItemStack stack) {
        // Check registry name
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        String itemIdString = itemId.toString();

        // Check blacklist
        if (AutoLootConfig.COMMON.itemBlacklist.get().contains(itemIdString)) {
            return true;
        }

        return false;
    }

    /**
     * Ids not in the fixed checked list return false.
     */
    private boolean isModLoaded(String modId) {
        return compatibleMods.getOrDefault(modId, false);
    }
}

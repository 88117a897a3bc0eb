// Stand-in for NeoForge's LivingExperienceDropEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

public class LivingExperienceDropEvent extends Event implements ICancellableEvent {
    private final Player attackingPlayer;
    private final int droppedExperience;

    /**
     * Discards the entity; NeoForge's event keeps it and lets handlers change the amount.
     */
    public LivingExperienceDropEvent(LivingEntity entity, Player attackingPlayer, int droppedExperience) {
        this.attackingPlayer = attackingPlayer; this.droppedExperience = droppedExperience;
    }
    public Player getAttackingPlayer() { return attackingPlayer; }
    public int getDroppedExperience() { return droppedExperience; }
}

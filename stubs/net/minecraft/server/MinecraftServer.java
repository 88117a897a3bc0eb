// Stand-in for Minecraft's MinecraftServer: only its tick count, and the event at each tick's end.
package net.minecraft.server;

import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MinecraftServer {
    private int tickCount;

    public int getTickCount() { return tickCount; }
    public void tickServer() {
        tickCount++;
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }
}

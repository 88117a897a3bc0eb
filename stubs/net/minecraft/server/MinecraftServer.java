// Stand-in for Minecraft's MinecraftServer: only its queue of tasks for the next tick.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

public class MinecraftServer {
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public void submit(Runnable task) { tasks.add(task); }
    public void runAllTasks() { while (!tasks.isEmpty()) tasks.poll().run(); }
}

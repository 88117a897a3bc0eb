// Stand-in for NeoForge's ModContainer: a loaded mod and its mod bus; reads no config file.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final IEventBus modBus;

    public ModContainer(String modId, IEventBus modBus) {
        this.modBus = modBus;
        ModList.get().loaded.add(modId);
    }
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { modBus.post(new ModConfigEvent.Loading()); }
}

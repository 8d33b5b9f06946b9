// Stand-in for StationAPI's start-up: loads the entrypoint classes the loader names, registers
// their static listeners on the event bus and fires the registration events in order.
package net.modificationstation.stationapi.api;

import net.fabricmc.loader.api.FabricLoader;
import net.mine_diver.unsafeevents.EventBus;
import net.modificationstation.stationapi.api.client.event.render.entity.EntityRendererRegisterEvent;
import net.modificationstation.stationapi.api.event.entity.EntityRegisterEvent;
import net.modificationstation.stationapi.api.event.registry.AfterBlockAndItemRegisterEvent;
import net.modificationstation.stationapi.api.event.registry.BlockRegistryEvent;
import net.modificationstation.stationapi.api.event.registry.DimensionRegistryEvent;
import net.modificationstation.stationapi.api.event.registry.ItemRegistryEvent;
import net.modificationstation.stationapi.api.mod.entrypoint.Entrypoint;

public final class StationAPI {
    public static final EventBus EVENT_BUS = new EventBus();
    private static boolean loaded;

    private StationAPI() {}

    public static synchronized void load(boolean client) {
        if (loaded) return;
        loaded = true;
        for (String name : FabricLoader.getInstance().entrypoints()) {
            Class<?> owner;
            try {
                owner = Class.forName(name, true, StationAPI.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException("entrypoint " + name + " not found", e);
            }
            Entrypoint entrypoint = owner.getAnnotation(Entrypoint.class);
            // Only static listeners are registered, and registerInstance is never read, whereas
            // StationAPI also registers the entrypoint instance's listeners when that flag is
            // true.
            if (entrypoint != null && entrypoint.eventBus().registerStatic()) EVENT_BUS.register(owner);
        }
        EVENT_BUS.post(new DimensionRegistryEvent());
        EVENT_BUS.post(new BlockRegistryEvent());
        EVENT_BUS.post(new ItemRegistryEvent());
        EVENT_BUS.post(new AfterBlockAndItemRegisterEvent());
        EVENT_BUS.post(new EntityRegisterEvent());
        if (client) EVENT_BUS.post(new EntityRendererRegisterEvent());
    }
}

// Stand-in for StationAPI's dimension registration event.
package net.modificationstation.stationapi.api.event.registry;

import net.modificationstation.stationapi.api.registry.DimensionRegistry;

public class DimensionRegistryEvent {
    public final DimensionRegistry registry = DimensionRegistry.INSTANCE;
}

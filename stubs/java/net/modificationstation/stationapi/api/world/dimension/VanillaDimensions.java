// Stand-in for StationAPI's VanillaDimensions: the overworld's identifier.
package net.modificationstation.stationapi.api.world.dimension;

import net.modificationstation.stationapi.api.util.Identifier;
import net.modificationstation.stationapi.api.util.Namespace;

public final class VanillaDimensions {
    public static final Identifier OVERWORLD = Identifier.of(Namespace.of("minecraft"), "overworld");

    private VanillaDimensions() {}
}

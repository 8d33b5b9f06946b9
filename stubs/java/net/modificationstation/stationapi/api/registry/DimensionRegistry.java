// Stand-in for StationAPI's dimension registry: identifiers to legacy ids (the overworld is 0,
// registered dimensions get 2, 3, ...) and the containers that make them.
package net.modificationstation.stationapi.api.registry;

import java.util.HashMap;
import java.util.Map;
import java.util.OptionalInt;

import net.minecraft.class_377;
import net.modificationstation.stationapi.api.util.Identifier;
import net.modificationstation.stationapi.api.world.dimension.VanillaDimensions;

public final class DimensionRegistry {
    public static final DimensionRegistry INSTANCE = new DimensionRegistry();

    private final Map<Identifier, Integer> ids = new HashMap<>();
    private final Map<Integer, DimensionContainer> containers = new HashMap<>();
    private int next = 2;

    private DimensionRegistry() {
        ids.put(VanillaDimensions.OVERWORLD, 0);
        containers.put(0, new DimensionContainer(class_377::new));
    }

    public void register(Identifier id, DimensionContainer container) {
        int legacy = next++;
        ids.put(id, legacy);
        containers.put(legacy, container);
    }

    public OptionalInt getLegacyId(Identifier id) {
        Integer legacy = ids.get(id);
        return legacy == null ? OptionalInt.empty() : OptionalInt.of(legacy);
    }

    /** A new dimension object for a legacy id. */
    public class_377 create(int legacyId) {
        DimensionContainer container = containers.get(legacyId);
        if (container == null) throw new IllegalArgumentException("no dimension " + legacyId);
        return container.factory.apply(legacyId);
    }
}

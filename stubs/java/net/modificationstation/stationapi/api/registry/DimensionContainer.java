// Stand-in for StationAPI's DimensionContainer: makes a dimension for a legacy id.
package net.modificationstation.stationapi.api.registry;

import java.util.function.IntFunction;

import net.minecraft.class_377;

public final class DimensionContainer {
    public final IntFunction<? extends class_377> factory;

    public DimensionContainer(IntFunction<? extends class_377> factory) { this.factory = factory; }
}

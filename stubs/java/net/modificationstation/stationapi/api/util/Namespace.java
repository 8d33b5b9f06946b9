// Stand-in for StationAPI's Namespace: a mod id, resolved from the loaded mod's metadata.
package net.modificationstation.stationapi.api.util;

import net.fabricmc.loader.api.FabricLoader;

public final class Namespace {
    private final String name;

    private Namespace(String name) { this.name = name; }

    public static Namespace of(String name) { return new Namespace(name); }

    /**
     * This always gives the loader's one mod id, while StationAPI resolves the calling class's own
     * mod.
     */
    public static Namespace resolve() { return of(FabricLoader.getInstance().modId()); }

    public Identifier id(String path) { return Identifier.of(this, path); }

    @Override public boolean equals(Object o) { return o instanceof Namespace && ((Namespace) o).name.equals(name); }
    @Override public int hashCode() { return name.hashCode(); }
    @Override public String toString() { return name; }
}

// Stand-in for StationAPI's Identifier: namespace and path, shown as "namespace:path".
package net.modificationstation.stationapi.api.util;

public final class Identifier {
    public final Namespace namespace;
    public final String path;

    private Identifier(Namespace namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    public static Identifier of(Namespace namespace, String path) { return new Identifier(namespace, path); }

    @Override public boolean equals(Object o) {
        return o instanceof Identifier && ((Identifier) o).namespace.equals(namespace) && ((Identifier) o).path.equals(path);
    }
    @Override public int hashCode() { return namespace.hashCode() * 31 + path.hashCode(); }
    @Override public String toString() { return namespace + ":" + path; }
}

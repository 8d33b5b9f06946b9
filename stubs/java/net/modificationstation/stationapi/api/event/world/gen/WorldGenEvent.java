// Stand-in for StationAPI's world generation events; the world stand-in fires ChunkDecoration
// once for each new chunk, with the chunk's first block x and z.
package net.modificationstation.stationapi.api.event.world.gen;

import net.minecraft.class_18;

public class WorldGenEvent {
    public static class ChunkDecoration extends WorldGenEvent {
        public final class_18 world;
        public final int x, z;

        public ChunkDecoration(class_18 world, int x, int z) {
            this.world = world;
            this.x = x;
            this.z = z;
        }
    }
}

package dev.rift.world;

import dev.rift.RiftConfig;

import java.util.Random;

import net.mine_diver.unsafeevents.listener.EventListener;
import net.minecraft.class_18;
import net.modificationstation.stationapi.api.event.world.gen.WorldGenEvent;
import net.modificationstation.stationapi.api.mod.entrypoint.Entrypoint;
import net.modificationstation.stationapi.api.mod.entrypoint.EventBusPolicy;

/**
 * Places rift ruins in overworld chunks during chunk decoration, seeded per chunk so positions can be found again.
 */
@Entrypoint(eventBus = @EventBusPolicy(registerStatic = true, registerInstance = false))
public final class RuinGenerator {

    @EventListener
    public static void decorate(WorldGenEvent.ChunkDecoration event) {
        if (!RiftConfig.generateRuins) {
            return;
        }
        // Ruins are built only where field_2179 is 0.
        if (event.world.field_216.field_2179 != 0) {
            return;
        }

        // The seed comes from the world seed and the chunk position, so the same chunk always
        // makes the same rolls.
        Random random = new Random(chunkSeed(event.world, event.x, event.z));
        // ruinRarity must be positive, because nextInt throws otherwise. With 1, every chunk tries
        // to build a ruin.
        if (random.nextInt(RiftConfig.ruinRarity) != 0) {
            return;
        }

        // findNearest replays only these first three rolls, so they must stay first and in this
        // order.
        int x = event.x + random.nextInt(16);
        int z = event.z + random.nextInt(16);
        RiftRuin.generate(event.world, x, z, random);
    }

    /**
     * Re-derive the rolls a chunk made during generation, searching outward ring by ring. Same seed, same answer.
     * Returns the planned ruin position as {x, z}, or null if none is within range.
     */
    public static int[] findNearest(class_18 world, int fromX, int fromZ, int searchChunks) {
        // >> floors, so block -1 maps to chunk -1.
        int centreX = fromX >> 4;
        int centreZ = fromZ >> 4;

        for (int ring = 0; ring <= searchChunks; ring++) {
            for (int dx = -ring; dx <= ring; dx++) {
                for (int dz = -ring; dz <= ring; dz++) {
                    // Only the border of each square is kept, so each chunk is tested once; ring 0
                    // is the centre chunk.
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) {
                        continue;
                    }
                    // Shifted back to block coordinates, matching the event.x and event.z values
                    // that decorate seeds with.
                    int chunkX = (centreX + dx) << 4;
                    int chunkZ = (centreZ + dz) << 4;
                    Random random = new Random(chunkSeed(world, chunkX, chunkZ));
                    if (random.nextInt(RiftConfig.ruinRarity) == 0) {
                        // This is only the planned position. generate may refuse the site, and the
                        // search order is by ring, not exact distance.
                        return new int[]{chunkX + random.nextInt(16), chunkZ + random.nextInt(16)};
                    }
                }
            }
        }
        return null;
    }

    private static long chunkSeed(class_18 world, int x, int z) {
        long seed = world.method_254();
        // An arbitrary mix of the world seed and the coordinates.
        return seed * 341873128712L + x * 132897987541L + z * 1911520717L + 8695L;
    }
}

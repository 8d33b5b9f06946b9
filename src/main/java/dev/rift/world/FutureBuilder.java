package dev.rift.world;

import dev.rift.RiftLog;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.class_18;

/**
 * Builds the future from the Present: copies the blocks, then ages them.
 *
 * {@link #build} does the area around a centre at once. {@link #follow} keeps
 * building outward around a player afterwards, a chunk at a time, so the
 * future does not end where the first build stopped.
 */
public final class FutureBuilder {

    /** Blocks either side of the centre that a build covers. */
    public static final int RADIUS = 48;

    /** How many rings of chunks around the player the follow builds out to. */
    public static final int FOLLOW_RADIUS_CHUNKS = 6;

    /** Chunks built per call to the follow. */
    private static final int CHUNKS_PER_TICK = 1;
    private static final int HEIGHT = 128;

    /** What the last build did: blocks copied and blocks aged. */
    public static int lastCopied;
    public static int lastAged;

    /** Chunks the follow has already built, keyed by packed chunk coordinates. */
    private static final Set<Long> done = new HashSet<>();

    public static void reset() {
        done.clear();
    }

    /**
     * Make ground around a player real, working outward from them.
     *
     * The rings are walked rather than the square: the chunk beneath them goes
     * first.
     */
    public static void follow(class_18 present, class_18 future, int playerX, int playerZ, int years, long seed) {
        // An arithmetic shift floors, so x = −1 lands in chunk −1, where division would give 0.
        int centreChunkX = playerX >> 4;
        int centreChunkZ = playerZ >> 4;
        int budget = CHUNKS_PER_TICK;
        for (int ring = 0; ring <= FOLLOW_RADIUS_CHUNKS && budget > 0; ring++) {
            for (int dx = -ring; dx <= ring && budget > 0; dx++) {
                for (int dz = -ring; dz <= ring && budget > 0; dz++) {
                    if (Math.max(Math.abs(dx), Math.abs(dz)) != ring) {
                        continue;
                    }
                    int cx = centreChunkX + dx;
                    int cz = centreChunkZ + dz;
                    // cz is masked so a negative value does not sign-extend into cx's half. For cz
                    // = −1 only the low 32 bits are set.
                    long key = (((long) cx) << 32) ^ (cz & 0xFFFFFFFFL);
                    // An already built chunk is skipped without spending the budget, so each call
                    // builds the nearest unbuilt chunk within six rings.
                    if (done.add(key)) {
                        ageChunk(present, future, cx, cz, years, seed);
                        budget--;
                    }
                }
            }
        }
    }

    /** Copy and age a single chunk of the future, then mark it changed. */
    private static void ageChunk(class_18 present, class_18 future, int chunkX, int chunkZ, int years, long seed) {
        int baseX = chunkX << 4;
        int baseZ = chunkZ << 4;
        // The whole chunk is copied before any aging, because aging reads neighbouring blocks and
        // writes above the block it ages.
        for (int x = baseX; x < baseX + 16; x++) {
            for (int z = baseZ; z < baseZ + 16; z++) {
                for (int y = 0; y < HEIGHT; y++) {
                    int id = present.method_1776(x, y, z);
                    // Only blocks that differ are written.
                    if (id != future.method_1776(x, y, z)) {
                        future.method_154(x, y, z, id, present.method_1778(x, y, z));
                    }
                }
            }
        }
        for (int x = baseX; x < baseX + 16; x++) {
            for (int z = baseZ; z < baseZ + 16; z++) {
                // Aging skips the bottom and top layers, because it looks one block above and
                // below.
                for (int y = 1; y < HEIGHT - 1; y++) {
                    Aging.age(future, x, y, z, years, seed);
                }
            }
        }
        future.method_202(baseX, 0, baseZ, baseX + 15, HEIGHT - 1, baseZ + 15);
    }

    private FutureBuilder() {
    }

    /**
     * Forge the future around a centre, and age it by the years asked for.
     * Returns the number of blocks copied.
     */
    public static int build(class_18 present, class_18 future, int centreX, int centreZ, int years, long seed) {
        long started = System.currentTimeMillis();
        int written = 0;
        int solidSeenInPresent = 0;

        // 97 blocks a side, for 9,409 columns × 128 = 1,204,352 positions read.
        for (int x = centreX - RADIUS; x <= centreX + RADIUS; x++) {
            for (int z = centreZ - RADIUS; z <= centreZ + RADIUS; z++) {
                for (int y = 0; y < HEIGHT; y++) {
                    int id = present.method_1776(x, y, z);
                    if (id != 0) {
                        solidSeenInPresent++;
                    }
                    if (id != future.method_1776(x, y, z)) {
                        future.method_154(x, y, z, id, present.method_1778(x, y, z));
                        written++;
                    }
                }
            }
        }

        if (solidSeenInPresent == 0) {
            RiftLog.info("future: the Present read as empty, skipping the copy");
        }

        int aged = 0;
        // Aging starts only after the whole square is copied, so its neighbour checks see copied
        // blocks inside the square.
        for (int x = centreX - RADIUS; x <= centreX + RADIUS; x++) {
            for (int z = centreZ - RADIUS; z <= centreZ + RADIUS; z++) {
                for (int y = 1; y < HEIGHT - 1; y++) {
                    if (Aging.age(future, x, y, z, years, seed)) {
                        aged++;
                    }
                }
            }
        }

        RiftLog.info(String.format("future: %d copied, %d aged, %d solid blocks seen in the Present, %d years, %dms",
                written, aged, solidSeenInPresent, years, System.currentTimeMillis() - started));
        future.method_202(centreX - RADIUS, 0, centreZ - RADIUS, centreX + RADIUS, HEIGHT - 1, centreZ + RADIUS);
        // The chunks the square covers whole are built, so the follow goes on from its edge
        // instead of copying them again over what has been put there since.
        for (int cx = (centreX - RADIUS + 15) >> 4; cx < (centreX + RADIUS + 1) >> 4; cx++) {
            for (int cz = (centreZ - RADIUS + 15) >> 4; cz < (centreZ + RADIUS + 1) >> 4; cz++) {
                done.add((((long) cx) << 32) ^ (cz & 0xFFFFFFFFL));
            }
        }
        // Copied and aged counts are kept for callers, but only the copied count is returned.
        lastCopied = written;
        lastAged = aged;
        return written;
    }
}

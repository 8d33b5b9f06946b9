// Stand-in for the game's world: blocks and metadata in 16x128x16 chunks, generated flat from the
// save's seed on first use (with a seeded tree now and then), block entities, entities and players
// that it ticks, scheduled block ticks, and the chunk decoration event for each new chunk near a
// player. Nothing is drawn and nothing is saved; sounds and particles are dropped.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import net.modificationstation.stationapi.api.StationAPI;
import net.modificationstation.stationapi.api.event.world.gen.WorldGenEvent;

public class class_18 {
    public static final int HEIGHT = 128;
    /** Chunks around each player that are decorated, in each direction. */
    public static final int DECORATE_RADIUS = 2;

    public final List field_198 = new ArrayList();
    public final List field_200 = new ArrayList();
    public final Random field_214 = new Random();
    public final class_377 field_216;
    private final class_7 field_220;
    public long time;

    private final Map<Long, byte[][]> chunks = new HashMap<>();
    private final Set<Long> decorated = new HashSet<>();
    private final Map<Long, class_55> blockEntities = new HashMap<>();
    private final List<long[]> scheduled = new ArrayList<>();
    private long lastKey = Long.MIN_VALUE;
    private byte[][] lastChunk;

    public class_18(class_7 properties, class_377 dimension) {
        this.field_220 = properties;
        this.field_216 = dimension;
    }

    private static long chunkKey(int cx, int cz) {
        return ((long) cx << 32) ^ (cz & 0xFFFFFFFFL);
    }

    private static long posKey(int x, int y, int z) {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (y & 0xFF) << 30) | (z & 0x3FFFFFF);
    }

    /** The chunk's ids and metas, made from the seed the first time it is asked for. */
    private byte[][] chunk(int cx, int cz) {
        long key = chunkKey(cx, cz);
        if (key == lastKey) return lastChunk;
        byte[][] chunk = chunks.get(key);
        if (chunk == null) {
            chunk = new byte[2][16 * 16 * HEIGHT];
            chunks.put(key, chunk);
            generate(chunk, cx, cz);
        }
        lastKey = key;
        lastChunk = chunk;
        return chunk;
    }

    private void generate(byte[][] chunk, int cx, int cz) {
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                for (int y = 0; y < 64; y++) {
                    class_17 block = y < 60 ? class_17.field_1945 : y < 63 ? class_17.field_1947 : class_17.field_1946;
                    chunk[0][index(x, y, z)] = (byte) block.field_1915;
                }
            }
        }
        Random random = new Random(method_254() * 31L + cx * 341873128712L + cz * 132897987541L);
        if (random.nextInt(4) == 0) {
            int tx = 2 + random.nextInt(12), tz = 2 + random.nextInt(12);
            for (int dy = -2; dy <= 1; dy++) {
                int spread = dy < 0 ? 2 : 1;
                for (int dx = -spread; dx <= spread; dx++) {
                    for (int dz = -spread; dz <= spread; dz++) {
                        chunk[0][index(tx + dx, 68 + dy, tz + dz)] = (byte) class_17.field_1832.field_1915;
                    }
                }
            }
            for (int y = 64; y < 69; y++) chunk[0][index(tx, y, tz)] = (byte) class_17.field_1831.field_1915;
        }
    }

    private static int index(int x, int y, int z) {
        return (x * 16 + z) * HEIGHT + y;
    }

    public int method_1776(int x, int y, int z) {
        if (y < 0 || y >= HEIGHT) return 0;
        return chunk(x >> 4, z >> 4)[0][index(x & 15, y, z & 15)] & 0xFF;
    }

    public int method_1778(int x, int y, int z) {
        if (y < 0 || y >= HEIGHT) return 0;
        return chunk(x >> 4, z >> 4)[1][index(x & 15, y, z & 15)];
    }

    /** Sets a block and its metadata, making or dropping its block entity. */
    public void method_201(int x, int y, int z, int id, int meta) {
        if (y < 0 || y >= HEIGHT) return;
        byte[][] chunk = chunk(x >> 4, z >> 4);
        int i = index(x & 15, y, z & 15);
        int old = chunk[0][i] & 0xFF;
        chunk[0][i] = (byte) id;
        chunk[1][i] = (byte) meta;
        if (old != id) {
            long key = posKey(x, y, z);
            blockEntities.remove(key);
            class_17 block = class_17.field_1937[id];
            class_55 entity = block == null ? null : block.createBlockEntity();
            if (entity != null) {
                entity.world = this;
                entity.x = x;
                entity.y = y;
                entity.z = z;
                blockEntities.put(key, entity);
            }
        }
    }

    public void method_229(int x, int y, int z, int id) {
        method_201(x, y, z, id, 0);
    }

    /** Sets a block and its metadata without telling the neighbours (none are told here). */
    public void method_154(int x, int y, int z, int id, int meta) {
        method_201(x, y, z, id, meta);
    }

    public void method_215(int x, int y, int z, int meta) {
        if (y < 0 || y >= HEIGHT) return;
        chunk(x >> 4, z >> 4)[1][index(x & 15, y, z & 15)] = (byte) meta;
    }

    /** Marks a region for redrawing; nothing is drawn here. */
    public void method_202(int x1, int y1, int z1, int x2, int y2, int z2) {
    }

    /** The height above the topmost block of a column (0 for an empty one). */
    public int method_228(int x, int z) {
        for (int y = HEIGHT - 1; y >= 0; y--) {
            if (method_1776(x, y, z) != 0) return y + 1;
        }
        return 0;
    }

    public long method_254() {
        return field_220.method_11();
    }

    public class_55 method_1777(int x, int y, int z) {
        return blockEntities.get(posKey(x, y, z));
    }

    /** Schedules the block's tick after the delay, if the block is still there then. */
    public void method_216(int x, int y, int z, int blockId, int delay) {
        scheduled.add(new long[]{x, y, z, blockId, time + delay});
    }

    public void method_210(class_57 entity) {
        entity.field_1596 = this;
        field_198.add(entity);
        if (entity instanceof class_54) field_200.add(entity);
    }

    /** Stand-in helper: takes an entity out of this world. */
    public void removeEntity(class_57 entity) {
        field_198.remove(entity);
        field_200.remove(entity);
    }

    public List method_211(class_57 except, Box box) {
        List out = new ArrayList();
        for (Object o : field_198) {
            class_57 entity = (class_57) o;
            if (entity != except && entity.field_1610.intersects(box)) out.add(entity);
        }
        return out;
    }

    public void method_150(double x, double y, double z, String sound, float volume, float pitch) {
    }

    public void method_191(class_57 entity, String sound, float volume, float pitch) {
    }

    public void method_178(String particle, double x, double y, double z, double vx, double vy, double vz) {
    }

    public void method_230(int event, int x, int y, int z, int data) {
    }

    /** One game tick: entities, removals, due block ticks, and decoration around players. */
    public void tick() {
        time++;
        for (Object o : new ArrayList(field_198)) {
            class_57 entity = (class_57) o;
            if (!entity.field_1630) entity.method_1370();
        }
        field_198.removeIf(o -> ((class_57) o).field_1630 && !(o instanceof class_54));
        List<long[]> due = new ArrayList<>();
        for (Iterator<long[]> it = scheduled.iterator(); it.hasNext(); ) {
            long[] tick = it.next();
            if (tick[4] <= time) {
                due.add(tick);
                it.remove();
            }
        }
        for (long[] tick : due) {
            int x = (int) tick[0], y = (int) tick[1], z = (int) tick[2], id = (int) tick[3];
            if (method_1776(x, y, z) == id && class_17.field_1937[id] != null) {
                class_17.field_1937[id].method_1602(this, x, y, z, field_214);
            }
        }
        for (Object o : new ArrayList(field_200)) {
            class_54 player = (class_54) o;
            decorateAround((int) Math.floor(player.field_1600) >> 4, (int) Math.floor(player.field_1602) >> 4);
        }
    }

    /** Fires the decoration event once for each chunk near the given one that has not had it. */
    public void decorateAround(int cx, int cz) {
        for (int dx = -DECORATE_RADIUS; dx <= DECORATE_RADIUS; dx++) {
            for (int dz = -DECORATE_RADIUS; dz <= DECORATE_RADIUS; dz++) {
                if (decorated.add(chunkKey(cx + dx, cz + dz))) {
                    chunk(cx + dx, cz + dz);
                    StationAPI.EVENT_BUS.post(new WorldGenEvent.ChunkDecoration(this, (cx + dx) << 4, (cz + dz) << 4));
                }
            }
        }
    }
}

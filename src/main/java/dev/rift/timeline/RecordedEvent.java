package dev.rift.timeline;

/**
 * One thing the player did between two frames, carried on the frame that follows it.
 *
 * <p>Six ints whose meaning depends on the type: {@code x, y, z} are the block position of a
 * break or a place; {@code id} is the block or item id, or the amount of a hurt; {@code meta} is
 * the meta or damage, or the raw entity id of what hurt or killed the player; {@code spare} is
 * spare and always written. Pure data, no Minecraft types.
 */
public final class RecordedEvent {

    /** Saved by ordinal in .ttr files: new types go at the end, and none is ever reordered. */
    public enum Type {
        SWING,
        USE_ITEM,
        BREAK_BLOCK,
        PLACE_BLOCK,
        DROP_ITEM,
        HURT,
        DEATH
    }

    public final Type type;
    public final int x, y, z, id, meta, spare;

    RecordedEvent(Type type, int x, int y, int z, int id, int meta, int spare) {
        this.type = type;
        this.x = x;
        this.y = y;
        this.z = z;
        this.id = id;
        this.meta = meta;
        this.spare = spare;
    }

    /** An event with a position and two values; spare is left at 0. */
    public static RecordedEvent block(Type type, int x, int y, int z, int id, int meta) {
        return new RecordedEvent(type, x, y, z, id, meta, 0);
    }

    /** An event that carries nothing but its type. */
    public static RecordedEvent simple(Type type) {
        return new RecordedEvent(type, 0, 0, 0, 0, 0, 0);
    }
}

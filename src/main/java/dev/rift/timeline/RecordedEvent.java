package dev.rift.timeline;

/**
 * One thing the player did between two frames, carried on the frame that follows it.
 *
 * <p>Six ints whose meaning depends on the type: {@code a, b, c} are the block position of a
 * break or a place; {@code d} is the block or item id, or the amount of a hurt; {@code e} is the
 * meta or damage, or the raw entity id of what hurt or killed the player; {@code f} is spare and
 * always written. Pure data, no Minecraft types.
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
    public final int a, b, c, d, e, f;

    RecordedEvent(Type type, int a, int b, int c, int d, int e, int f) {
        this.type = type;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }

    /** An event with a position and two values; f is left at 0. */
    public static RecordedEvent block(Type type, int a, int b, int c, int d, int e) {
        return new RecordedEvent(type, a, b, c, d, e, 0);
    }

    /** An event that carries nothing but its type. */
    public static RecordedEvent simple(Type type) {
        return new RecordedEvent(type, 0, 0, 0, 0, 0, 0);
    }
}

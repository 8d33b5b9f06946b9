package dev.rift.timeline;

import java.util.Collections;
import java.util.List;

/**
 * One sampled instant of player state. Captured every {@code TimelineBuffer.TICKS_PER_FRAME}
 * client ticks (10 Hz). Immutable.
 *
 * <p>Pure data — no Minecraft types beyond primitives.
 *
 * <p>{@code bodyYaw} is the body direction, kept separately from the head direction
 * ({@code yaw}).
 *
 * <p>{@code events} is the side-stream of {@link RecordedEvent}s that fired between this
 * frame and the previous one. Empty list (singleton {@code Collections.emptyList()}) for
 * frames with no events, to save per-frame allocations.
 */
public final class PlayerFrame {
    public final long tick;
    public final double x, y, z;
    public final float yaw, pitch, bodyYaw;
    public final double motionX, motionY, motionZ;
    public final boolean onGround;
    public final boolean sneaking;
    public final int heldItemId;     // class_31 id, 0 = empty
    public final int heldItemDamage; // class_31 damage
    public final List<RecordedEvent> events;

    /**
     * Field order here mirrors TimelineStore.writeFrame and readFrame. A new field needs both
     * updated and the format version raised.
     */
    public PlayerFrame(long tick, double x, double y, double z, float yaw, float pitch, float bodyYaw,
                       double motionX, double motionY, double motionZ,
                       boolean onGround, boolean sneaking, int heldItemId, int heldItemDamage,
                       List<RecordedEvent> events) {
        this.tick = tick;
        this.x = x; this.y = y; this.z = z;
        this.yaw = yaw; this.pitch = pitch; this.bodyYaw = bodyYaw;
        this.motionX = motionX; this.motionY = motionY; this.motionZ = motionZ;
        this.onGround = onGround; this.sneaking = sneaking;
        this.heldItemId = heldItemId; this.heldItemDamage = heldItemDamage;
        // A non-null list is wrapped, not copied, so the caller must not change it afterwards;
        // SessionRecorder passes a fresh copy. Null maps to the shared immutable empty list.
        this.events = events == null ? Collections.<RecordedEvent>emptyList()
                                     : Collections.unmodifiableList(events);
    }

    @Override public String toString() {
        return String.format("PlayerFrame{tick=%d pos=(%.2f, %.2f, %.2f) yaw=%.1f pitch=%.1f onGround=%b events=%d}",
                tick, x, y, z, yaw, pitch, onGround, events.size());
    }
}

package dev.rift.timeline;

import dev.rift.RiftLog;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_31;
import net.minecraft.class_54;

/**
 * Per-client-tick recorder. Owns a {@link TimelineBuffer} and two sources of input:
 *
 * <ol>
 *   <li>{@link #tick(class_54)} — called every client tick; the recorder downsamples to
 *       {@link TimelineBuffer#TICKS_PER_FRAME} and stores a regular {@link PlayerFrame}.
 *   <li>{@link #pushEvent(RecordedEvent)} — events accumulate in a pending buffer; the
 *       next sampled frame snapshots and clears that buffer so events and the positional
 *       frame always line up.
 * </ol>
 *
 * <p>While recording is off, no events are accepted and no frames are stored.
 */
public final class SessionRecorder {

    private final TimelineBuffer buffer;
    private final List<RecordedEvent> pending = new ArrayList<RecordedEvent>();
    private long tickCounter = 0L;
    private boolean recording = true;

    public SessionRecorder(int windowSeconds) {
        this.buffer = new TimelineBuffer(windowSeconds);
    }

    public TimelineBuffer buffer() { return buffer; }

    /**
     * Turning recording off leaves pending events in place. They land in the first frame after it
     * is turned back on.
     */
    public void setRecording(boolean on) { this.recording = on; }
    public boolean isRecording()         { return recording; }

    /** Enqueue an event onto the pending list; the next sampled frame captures it. */
    public void pushEvent(RecordedEvent event) {
        // Events pushed while off are dropped, not queued.
        if (!recording) return;
        pending.add(event);
    }

    /** Per-client-tick handler. Samples at {@code 20/TICKS_PER_FRAME} Hz. */
    public void tick(class_54 player) {
        // The counter only advances while recording with a player present. Frame ticks therefore
        // count recorded ticks, not game time, and pauses leave no gap.
        if (!recording || player == null) return;
        tickCounter++;
        if ((tickCounter % TimelineBuffer.TICKS_PER_FRAME) != 0) return;
        capture(player);
    }

    private void capture(class_54 player) {
        List<RecordedEvent> events;
        if (pending.isEmpty()) {
            events = null; // PlayerFrame turns null into an empty list
        } else {
            // Copied before the clear below, because PlayerFrame keeps a view of this list rather
            // than its own copy.
            events = new ArrayList<RecordedEvent>(pending);
        }
        pending.clear();

        double feetY = player.field_1601 - player.field_1631;
        class_31 held = player.field_519.method_675();
        PlayerFrame frame = new PlayerFrame(
                tickCounter,
                player.field_1600, feetY, player.field_1602,
                player.field_1606, player.field_1607, player.field_1012,
                player.field_1603, player.field_1604, player.field_1605,
                player.field_1623, player.method_1373(),
                held == null ? 0 : held.field_753,
                held == null ? 0 : held.method_722(),
                events);
        buffer.add(frame);
    }

    /** Diagnostic one-line status. */
    public void logState() {
        RiftLog.info(String.format("recorder: %d frames (%.1fs), latest %s",
                buffer.size(), buffer.spanSeconds(), buffer.latest()));
    }
}

package dev.rift.timeline;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Bounded ring buffer of {@link PlayerFrame} samples.
 *
 * <p>Holds {@code windowSeconds} × {@link #HZ} frames. When full, adding a new frame
 * evicts the oldest. Reads return a snapshot copy when needed for longer-running
 * operations.
 *
 * <p>Pure logic, no Minecraft types.
 */
public final class TimelineBuffer {

    /** Sampling rate in client ticks. At 2 ticks (10 Hz) a 15-second window holds
     *  150 frames. */
    public static final int TICKS_PER_FRAME = 2;

    /** 10 Hz. Used to convert seconds → frame count for callers that think in time. */
    public static final int HZ = 20 / TICKS_PER_FRAME;

    private final Deque<PlayerFrame> frames = new ArrayDeque<PlayerFrame>();
    private final int maxFrames;

    public TimelineBuffer(int windowSeconds) {
        // Holds at least one frame even for a zero or negative window. A 15-second window holds
        // 150.
        this.maxFrames = Math.max(1, windowSeconds * HZ);
    }

    public void add(PlayerFrame frame) {
        frames.addLast(frame);
        while (frames.size() > maxFrames) frames.removeFirst();
    }

    public int size()    { return frames.size(); }
    public boolean isEmpty() { return frames.isEmpty(); }

    public PlayerFrame latest() { return frames.peekLast(); }
    public PlayerFrame oldest() { return frames.peekFirst(); }

    /** Copy of the whole buffer (oldest → newest). Use when iterating for save-to-disk
     *  or replay. */
    public List<PlayerFrame> snapshot() {
        // Returns an independent copy, so it can be handed to another thread while new frames keep
        // arriving.
        return new ArrayList<PlayerFrame>(frames);
    }

    /** Copy of the last {@code seconds} of frames (at least two frames' worth). */
    public List<PlayerFrame> snapshotTail(int seconds) {
        List<PlayerFrame> all = snapshot();
        // Never fewer than two frames: 0 seconds still returns the last two, and 3 seconds returns
        // 30.
        int n = Math.max(2, seconds * HZ);
        if (all.size() <= n) return all;
        return new ArrayList<PlayerFrame>(all.subList(all.size() - n, all.size()));
    }

    /** Roughly how many seconds the buffer currently holds. */
    public double spanSeconds() {
        return frames.size() / (double) HZ;
    }

    /** Drop in frames (e.g. loaded by {@link TimelineStore}). Replaces current
     *  contents — caller is responsible for ordering. */
    public void restore(List<PlayerFrame> loaded) {
        frames.clear();
        // Goes through add, so a list longer than the window keeps only its last maxFrames
        // entries. It must be ordered oldest first.
        for (PlayerFrame f : loaded) add(f);
    }

    public void clear() { frames.clear(); }
}

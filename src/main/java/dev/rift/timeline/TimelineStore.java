package dev.rift.timeline;

import dev.rift.RiftLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Binary persistence for {@link TimelineBuffer} contents.
 *
 * <p>Format is a tagged, versioned, GZIPped stream:
 *
 * <pre>
 *   int   magic    = 0x54545231 ("TTR1")
 *   int   version  = 2
 *   int   sample_hz (frames per second)
 *   float instability — 0 on v1
 *   int   frame_count
 *   { frame × frame_count }
 * </pre>
 *
 * <p>v2 added the instability header; v1 files load fine (instability reads as 0).
 *
 * <p>{@code I/O} can happen on a daemon writer thread (see {@link #saveAsync}) so a long
 * window save never blocks the client tick.
 *
 * <p>Pure I/O — no Minecraft types.
 */
public final class TimelineStore {

    private static final int MAGIC = 0x54545231; // "TTR1"
    private static final int VERSION = 2;

    /** Result of {@link #load}: the frames and the saved instability header. Empty for
     *  missing/invalid files. */
    public static final class Saved {
        public final List<PlayerFrame> frames;
        public final float instability;
        Saved(List<PlayerFrame> frames, float instability) {
            this.frames = frames;
            this.instability = instability;
        }
    }

    private static final Saved EMPTY = new Saved(Collections.<PlayerFrame>emptyList(), 0f);

    private static final AtomicBoolean SAVING = new AtomicBoolean(false);

    private TimelineStore() {}

    /** Save synchronously. Used internally by the writer thread. */
    public static void save(File file, List<PlayerFrame> frames, float instability) {
        File dir = file.getParentFile();
        // If the directory can't be made, nothing is written and the caller is not told.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            RiftLog.info("timeline: couldn't create " + dir);
            return;
        }
        try (DataOutputStream out = new DataOutputStream(
                new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(file))))) {
            out.writeInt(MAGIC);
            out.writeInt(VERSION);
            out.writeInt(TimelineBuffer.HZ);
            out.writeFloat(instability);
            out.writeInt(frames.size());
            for (PlayerFrame f : frames) writeFrame(out, f);
        } catch (IOException e) {
            RiftLog.info("timeline: save failed — " + e);
        }
    }

    /** Save on a background daemon thread. Overlapping calls collapse — only one save
     *  runs at a time. */
    public static void saveAsync(final File file, final List<PlayerFrame> frames, final float instability) {
        // A call made while a save is running is dropped, not queued, so its frames are never
        // written. The list is read on the writer thread, so pass one nobody else changes, such as
        // a snapshot.
        if (!SAVING.compareAndSet(false, true)) return;
        Thread t = new Thread(new Runnable() {
            public void run() {
                // The finally resets the flag even if save throws; otherwise every later saveAsync
                // would be skipped.
                try { save(file, frames, instability); }
                finally { SAVING.set(false); }
            }
        }, "rift-timeline-writer");
        // Daemon, so it never keeps the JVM alive. A save cut off at exit leaves a partial file,
        // which load returns as empty.
        t.setDaemon(true);
        t.start();
    }

    /** Load from disk. Returns an empty result on missing file, bad magic, incompatible
     *  version, truncation or other read errors. */
    public static Saved load(File file) {
        if (!file.isFile()) return EMPTY;
        try (DataInputStream in = new DataInputStream(
                new GZIPInputStream(new BufferedInputStream(new FileInputStream(file))))) {
            int magic = in.readInt();
            if (magic != MAGIC) {
                RiftLog.info("timeline: " + file.getName() + " isn't a .ttr, ignoring");
                return EMPTY;
            }
            int version = in.readInt();
            if (version > VERSION) {
                RiftLog.info("timeline: " + file.getName() + " is version " + version
                        + ", this build reads " + VERSION + " — ignoring");
                return EMPTY;
            }
            // Read only to keep the stream aligned. Frames saved at another rate load unconverted.
            in.readInt(); // sample rate, not used on read
            // v1 has no instability float; reading one there would shift every following field.
            float instability = version >= 2 ? in.readFloat() : 0f;
            int count = in.readInt();
            // The capacity hint is clamped so a corrupt count can't force a huge allocation. A
            // negative count reads no frames, and a too-large one runs into EOF.
            List<PlayerFrame> out = new ArrayList<PlayerFrame>(Math.max(0, Math.min(count, 100000)));
            for (int i = 0; i < count; i++) out.add(readFrame(in));
            return new Saved(out, instability);
        } catch (EOFException e) {
            RiftLog.info("timeline: " + file.getName() + " is truncated, ignoring");
            return EMPTY;
        } catch (IOException e) {
            RiftLog.info("timeline: load failed — " + e);
            return EMPTY;
        }
    }

    /**
     * No per-frame length is stored, so this order must match readFrame exactly or every later
     * frame is misread.
     */
    private static void writeFrame(DataOutputStream out, PlayerFrame f) throws IOException {
        out.writeLong(f.tick);
        out.writeDouble(f.x); out.writeDouble(f.y); out.writeDouble(f.z);
        out.writeFloat(f.yaw); out.writeFloat(f.pitch); out.writeFloat(f.bodyYaw);
        out.writeDouble(f.motionX); out.writeDouble(f.motionY); out.writeDouble(f.motionZ);
        out.writeBoolean(f.onGround); out.writeBoolean(f.sneaking);
        out.writeInt(f.heldItemId); out.writeInt(f.heldItemDamage);
        out.writeInt(f.events.size());
        for (RecordedEvent ev : f.events) {
            // Stored as the enum ordinal, so reordering or removing Type constants changes the
            // meaning of saved files. Appending keeps them readable.
            out.writeByte(ev.type.ordinal());
            out.writeInt(ev.x); out.writeInt(ev.y); out.writeInt(ev.z);
            out.writeInt(ev.id); out.writeInt(ev.meta); out.writeInt(ev.spare);
        }
    }

    private static PlayerFrame readFrame(DataInputStream in) throws IOException {
        long tick = in.readLong();
        double x = in.readDouble(), y = in.readDouble(), z = in.readDouble();
        float yaw = in.readFloat(), pitch = in.readFloat(), bodyYaw = in.readFloat();
        double mx = in.readDouble(), my = in.readDouble(), mz = in.readDouble();
        boolean onGround = in.readBoolean(), sneaking = in.readBoolean();
        int heldId = in.readInt(), heldDmg = in.readInt();
        int n = in.readInt();
        List<RecordedEvent> events = n == 0 ? null : new ArrayList<RecordedEvent>(n);
        RecordedEvent.Type[] values = RecordedEvent.Type.values();
        for (int i = 0; i < n; i++) {
            byte typeOrd = in.readByte();
            // All six ints are read even for a dropped event so the stream stays aligned.
            int eventX = in.readInt(), eventY = in.readInt(), eventZ = in.readInt(), id = in.readInt(), meta = in.readInt(), spare = in.readInt();
            // Forward compat: silently drop event types this build doesn't know about.
            if (typeOrd >= 0 && typeOrd < values.length) {
                events.add(new RecordedEvent(values[typeOrd], eventX, eventY, eventZ, id, meta, spare));
            }
        }
        return new PlayerFrame(tick, x, y, z, yaw, pitch, bodyYaw, mx, my, mz, onGround, sneaking,
                heldId, heldDmg, events);
    }

}

package dev.rift.world;

import dev.rift.RiftLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import net.minecraft.class_18;

/**
 * What the player did in the past, saved to disk and replayed onto the world on later visits.
 *
 * {@code depthSeconds} is the visit depth up to which an entry is still visible.
 */
public final class PastJournal {

    /**
     * Written first and checked on load. A file with another magic, or with a version above
     * VERSION, is ignored.
     */
    private static final int MAGIC = 0x5254504A;
    private static final int VERSION = 2;

    public static final class Entry {
        public final int x, y, z;
        public final int blockId, meta;
        /** What the past held in this place before the change. */
        public final int originalId;
        public final int depthSeconds;

        /** The block's stored contents, or null. */
        public int[] contents;

        public Entry(int x, int y, int z, int blockId, int meta, int originalId, int depthSeconds) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.blockId = blockId;
            this.meta = meta;
            this.originalId = originalId;
            this.depthSeconds = depthSeconds;
        }
    }

    private final List<Entry> entries = new ArrayList<>();
    /** Block id whose entries are visible at any depth; -1 for none. */
    private int timelessBlockId = -1;

    public void setTimelessBlock(int blockId) {
        this.timelessBlockId = blockId;
    }

    public int size() {
        return entries.size();
    }

    public void clear() {
        entries.clear();
    }

    public void add(Entry entry) {
        entries.add(entry);
    }

    /** The entries still visible at a visit depth. */
    public List<Entry> visibleAt(int visitDepthSeconds) {
        List<Entry> out = new ArrayList<>();
        for (Entry entry : entries) {
            // Visible if not yet deeper than the entry, or if it is the timeless block.
            if (visitDepthSeconds <= entry.depthSeconds || entry.blockId == timelessBlockId) {
                out.add(entry);
            }
        }
        return out;
    }

    /** The id of what was last put in this place, or -1 if nothing was. */
    public int lastPlacedAt(int x, int y, int z) {
        // All entries are scanned and the last match is kept, so the latest entry for a place
        // wins.
        int found = -1;
        for (Entry entry : entries) {
            if (entry.x == x && entry.y == y && entry.z == z) {
                found = entry.blockId;
            }
        }
        return found;
    }

    /**
     * Write the entries visible at this depth onto the world, remembering each place first so it can be reverted.
     * Returns how many places were changed.
     */
    public int applyTo(class_18 world, int visitDepthSeconds, PastEdits rememberIn) {
        int painted = 0;
        for (Entry entry : visibleAt(visitDepthSeconds)) {
            // Only the id is compared, so a place with the right block but another meta or other
            // contents is left alone.
            if (world.method_1776(entry.x, entry.y, entry.z) == entry.blockId) {
                continue; // already in place
            }
            rememberIn.rememberPaint(world, entry.x, entry.y, entry.z); // so revert can restore it
            // The place must be recorded, as on the line above, before this write replaces it.
            // Otherwise revert would restore the painted block.
            world.method_201(entry.x, entry.y, entry.z, entry.blockId, entry.meta);
            Contents.write(world, entry.x, entry.y, entry.z, entry.contents);
            painted++;
        }
        return painted;
    }

    public void save(File file) {
        File parent = file.getParentFile();
        // If the folder can't be created, the save is skipped without a message.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return;
        }
        // Layout: magic, version, count, then for each entry seven ints, a contents length and
        // that many ints.
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(file))))) {
            out.writeInt(MAGIC);
            out.writeInt(VERSION);
            out.writeInt(entries.size());
            for (Entry entry : entries) {
                out.writeInt(entry.x);
                out.writeInt(entry.y);
                out.writeInt(entry.z);
                out.writeInt(entry.blockId);
                out.writeInt(entry.meta);
                out.writeInt(entry.originalId);
                out.writeInt(entry.depthSeconds);
                // Null contents and empty contents are both stored as length 0, and both load back
                // as null.
                out.writeInt(entry.contents == null ? 0 : entry.contents.length);
                if (entry.contents != null) {
                    for (int word : entry.contents) {
                        out.writeInt(word);
                    }
                }
            }
        } catch (IOException e) {
            RiftLog.info("journal: save failed — " + e);
        }
    }

    public void load(File file) {
        // Cleared first, so a missing or rejected file leaves the journal empty rather than
        // holding old entries.
        entries.clear();
        if (!file.isFile()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new BufferedInputStream(new FileInputStream(file))))) {
            if (in.readInt() != MAGIC) {
                RiftLog.info("journal: " + file.getName() + " isn't one of ours, ignoring");
                return;
            }
            int version = in.readInt();
            if (version > VERSION) {
                RiftLog.info("journal: " + file.getName() + " is newer than this build, ignoring");
                return;
            }
            // Version 1 files have no contents length, so their entries load with null contents.
            boolean hasContents = version >= 2;
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                // Java evaluates arguments left to right, which matches the write order x, y, z,
                // blockId, meta, originalId, depthSeconds.
                Entry entry = new Entry(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt());
                int length = hasContents ? in.readInt() : 0;
                if (length > 0) {
                    entry.contents = new int[length];
                    for (int j = 0; j < length; j++) {
                        entry.contents[j] = in.readInt();
                    }
                }
                entries.add(entry);
            }
        } catch (IOException e) {
            RiftLog.info("journal: load failed — " + e);
            // A truncated or corrupt file leaves no entries rather than part of a list.
            entries.clear();
        }
    }
}

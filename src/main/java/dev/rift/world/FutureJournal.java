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
 * What the player built and broke in the Future, saved to disk and put back on later visits to a
 * Future at least as far on, aged by the years between.
 */
public final class FutureJournal {

    /**
     * Written first and checked on load. A file with another magic, or with a version above
     * VERSION, is ignored.
     */
    private static final int MAGIC = 0x5254464A;
    private static final int VERSION = 1;

    /** One place: the block left there (0 for a break) and how many years on it was done. */
    private static final class Entry {
        final int x, y, z, blockId, meta, years;

        Entry(int x, int y, int z, int blockId, int meta, int years) {
            this.x = x;
            this.y = y;
            this.z = z;
            this.blockId = blockId;
            this.meta = meta;
            this.years = years;
        }
    }

    private final List<Entry> entries = new ArrayList<>();

    /** Remember a change; a later change to the same place replaces the earlier one. */
    public void record(int x, int y, int z, int blockId, int meta, int years) {
        entries.removeIf(entry -> entry.x == x && entry.y == y && entry.z == z);
        entries.add(new Entry(x, y, z, blockId, meta, years));
    }

    /**
     * Write the changes made no further on than {@code years} onto the world, each aged by the
     * years since it was made. Returns how many recorded blocks still stand afterwards.
     */
    public int applyTo(class_18 world, int years, long seed) {
        int standing = 0;
        for (Entry entry : entries) {
            // A change made further on than this visit hasn't happened yet.
            if (entry.years > years) {
                continue;
            }
            world.method_201(entry.x, entry.y, entry.z, entry.blockId, entry.meta);
            if (years > entry.years) {
                Aging.age(world, entry.x, entry.y, entry.z, years - entry.years, seed);
            }
            if (entry.blockId != 0 && world.method_1776(entry.x, entry.y, entry.z) == entry.blockId) {
                standing++;
            }
        }
        return standing;
    }

    public void save(File file) {
        File parent = file.getParentFile();
        // If the folder can't be created, the save is skipped without a message.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return;
        }
        // Layout: magic, version, count, then six ints for each entry.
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
                out.writeInt(entry.years);
            }
        } catch (IOException e) {
            RiftLog.info("future journal: save failed — " + e);
        }
    }

    public void load(File file) {
        // Cleared first, so a missing or rejected file leaves the journal empty.
        entries.clear();
        if (!file.isFile()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(new BufferedInputStream(new FileInputStream(file))))) {
            if (in.readInt() != MAGIC) {
                RiftLog.info("future journal: " + file.getName() + " isn't one of ours, ignoring");
                return;
            }
            if (in.readInt() > VERSION) {
                RiftLog.info("future journal: " + file.getName() + " is newer than this build, ignoring");
                return;
            }
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                entries.add(new Entry(in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt(), in.readInt()));
            }
        } catch (IOException e) {
            RiftLog.info("future journal: load failed — " + e);
            // A truncated or corrupt file leaves no entries rather than part of a list.
            entries.clear();
        }
    }
}

package dev.rift.world;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_18;

/**
 * Record of blocks changed in the past, so they can be put back. Places near an anchor are still restored, but
 * their current state is queued for merging first.
 */
public final class PastEdits {

    /**
     * Both maps are keyed by packed position and keep insertion order, which revert needs to undo
     * the newest change first. Values are {blockId, meta, x, y, z}.
     */
    private final Map<Long, int[]> original = new LinkedHashMap<>();
    private final Map<Long, int[]> painted = new LinkedHashMap<>();
    /**
     * Each anchor is {x, y, z, radius}.
     */
    private final List<int[]> anchors = new ArrayList<>();

    /** Remember what is in a place before anything is changed, once — the first record is the true one. */
    public void remember(class_18 world, int x, int y, int z) {
        long key = key(x, y, z);
        if (original.containsKey(key)) {
            return;
        }
        original.put(key, new int[]{world.method_1776(x, y, z), world.method_1778(x, y, z), x, y, z});
    }

    /** Mark a place, and everything within {@code radius} of it, as something to keep. */
    public void anchor(int x, int y, int z, int radius) {
        // A second anchor at the same position is dropped, so the first radius stays.
        for (int[] existing : anchors) {
            if (existing[0] == x && existing[1] == y && existing[2] == z) {
                return;
            }
        }
        anchors.add(new int[]{x, y, z, radius});
    }

    private boolean anchored(int x, int y, int z) {
        for (int[] anchor : anchors) {
            // Each axis is checked on its own, so the kept area is a cube: radius 2 covers 5x5x5
            // places.
            if (Math.abs(x - anchor[0]) <= anchor[3]
                    && Math.abs(y - anchor[1]) <= anchor[3]
                    && Math.abs(z - anchor[2]) <= anchor[3]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Remember a place before the journal paints over it, once, unless it is already remembered as an original.
     */
    public void rememberPaint(class_18 world, int x, int y, int z) {
        long key = key(x, y, z);
        // A place already in original keeps that record, because it holds the earlier state.
        if (painted.containsKey(key) || original.containsKey(key)) {
            return;
        }
        painted.put(key, new int[]{world.method_1776(x, y, z), world.method_1778(x, y, z), x, y, z});
    }

    public int size() {
        return original.size();
    }

    public int anchorCount() {
        return anchors.size();
    }

    /**
     * This is the live list, so changes made through it change the anchors.
     */
    public List<int[]> anchorList() {
        return anchors;
    }

    public String describeAnchors() {
        if (anchors.isEmpty()) {
            return "none";
        }
        StringBuilder out = new StringBuilder();
        for (int[] anchor : anchors) {
            if (out.length() > 0) {
                out.append("; ");
            }
            out.append(anchor[0]).append(',').append(anchor[1]).append(',').append(anchor[2]);
        }
        return out.toString();
    }

    /** Anchored places found on revert, as {x, y, z, currentBlockId, currentMeta, originalBlockId}. */
    private final List<int[]> pendingMerge = new ArrayList<>();

    /** Contents read from anchored places on revert, in the same order as {@link #pendingMerge}. */
    private final List<int[]> pendingContents = new ArrayList<>();

    /**
     * Returns a copy and empties the queue, so each place is handed out once. Take it together
     * with the contents list so the two stay aligned by index.
     */
    public List<int[]> takePendingMerge() {
        List<int[]> out = new ArrayList<>(pendingMerge);
        pendingMerge.clear();
        return out;
    }

    public List<int[]> takePendingContents() {
        List<int[]> out = new ArrayList<>(pendingContents);
        pendingContents.clear();
        return out;
    }

    /**
     * Restore every remembered place, newest first, then every painted place. Anchored places have their current
     * state queued for merging before they are restored. Returns how many non-anchored places were restored.
     */
    public int revert(class_18 world) {
        // The copy is walked backwards, so the newest change is undone first.
        List<int[]> entries = new ArrayList<>(original.values());
        int restored = 0;
        for (int i = entries.size() - 1; i >= 0; i--) {
            int[] entry = entries.get(i);
            if (anchored(entry[2], entry[3], entry[4])) {
                // Keep what is there now so it can be merged elsewhere.
                pendingMerge.add(new int[]{entry[2], entry[3], entry[4], world.method_1776(entry[2], entry[3], entry[4]), world.method_1778(entry[2], entry[3], entry[4]), entry[0]});
                // These reads happen before method_201 below overwrites the place. Both lists grow
                // by one together.
                pendingContents.add(Contents.read(world, entry[2], entry[3], entry[4]));
            } else {
                restored++;
            }
            world.method_201(entry[2], entry[3], entry[4], entry[0], entry[1]);
        }
        // Places painted from the journal, restored in reverse order.
        List<int[]> paint = new ArrayList<>(painted.values());
        // Painted places are restored after originals, so where both maps hold a place, the
        // painted record is written last.
        for (int i = paint.size() - 1; i >= 0; i--) {
            int[] entry = paint.get(i);
            world.method_201(entry[2], entry[3], entry[4], entry[0], entry[1]);
        }
        // The pending merge lists are not cleared here; they wait for the take methods.
        original.clear();
        painted.clear();
        anchors.clear();
        return restored;
    }

    public void clear() {
        original.clear();
        painted.clear();
        anchors.clear();
    }

    private static long key(int x, int y, int z) {
        // x and z take 26 bits each and y takes 8: x sits in bits 38–63, y in 30–37 and z in 0–25.
        // Values outside those ranges wrap, so y 0 and y 256 give the same key.
        return (((long) x & 0x3FFFFFFL) << 38) | (((long) y & 0xFFL) << 30) | ((long) z & 0x3FFFFFFL);
    }
}

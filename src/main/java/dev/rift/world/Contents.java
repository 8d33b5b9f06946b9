package dev.rift.world;

import net.minecraft.class_134;
import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_55;

/**
 * What an object was holding, carried alongside it, four integers to a stack.
 */
public final class Contents {

    private Contents() {
    }

    /** Four integers per stack: the slot, then the three values that rebuild the stack. */
    private static final int STRIDE = 4;

    /** The contents of the object at a place. Null when there is nothing to carry. */
    public static int[] read(class_18 world, int x, int y, int z) {
        class_55 entity = world.method_1777(x, y, z);
        if (!(entity instanceof class_134)) {
            return null;
        }
        int filled = 0;
        // A first pass counts filled slots so the array can be sized exactly. Null stands for
        // nothing held, and an empty array is never returned.
        for (int slot = 0; slot < ((class_134) entity).method_948(); slot++) {
            if (((class_134) entity).method_954(slot) != null) {
                filled++;
            }
        }
        if (filled == 0) {
            return null;
        }
        int[] out = new int[filled * STRIDE];
        int at = 0;
        for (int slot = 0; slot < ((class_134) entity).method_948(); slot++) {
            class_31 stack = ((class_134) entity).method_954(slot);
            if (stack != null) {
                // Order matters: write rebuilds the stack from these three in the same order.
                out[at++] = slot;
                out[at++] = stack.field_753;
                out[at++] = stack.field_751;
                out[at++] = stack.method_722();
            }
        }
        return out;
    }

    public static void write(class_18 world, int x, int y, int z, int[] contents) {
        if (contents == null || contents.length == 0) {
            return;
        }
        class_55 entity = world.method_1777(x, y, z);
        if (!(entity instanceof class_134)) {
            return;
        }
        // A trailing group shorter than four is ignored. A length of 10 gives two stacks and drops
        // the last two values.
        for (int i = 0; i + STRIDE - 1 < contents.length; i += STRIDE) {
            int slot = contents[i];
            // A slot that does not exist in the object found here is skipped rather than failing.
            // Slots not listed keep what they hold.
            if (slot < 0 || slot >= ((class_134) entity).method_948()) {
                continue;
            }
            ((class_134) entity).method_950(slot,
                    new class_31(contents[i + 1], contents[i + 2], contents[i + 3]));
        }
        ((class_134) entity).method_947();
    }
}

// Stand-in for the player's inventory (never named by the mod): 36 slots, a selected hotbar slot.
package net.minecraft;

public final class PlayerInventory {
    public final class_31[] field_745 = new class_31[36];
    public int field_747;

    /** The stack in the selected hotbar slot, or null. */
    public class_31 method_675() {
        return field_745[field_747];
    }

    /** Takes the stack in, onto like stacks first; false when not all of it fits. */
    public boolean method_671(class_31 stack) {
        for (class_31 slot : field_745) {
            if (stack.field_751 <= 0) break;
            if (slot != null && slot != stack && slot.field_753 == stack.field_753
                    && slot.method_722() == stack.method_722() && slot.field_751 < slot.maxCount()) {
                int moved = Math.min(stack.field_751, slot.maxCount() - slot.field_751);
                slot.field_751 += moved;
                stack.field_751 -= moved;
            }
        }
        for (int i = 0; i < field_745.length && stack.field_751 > 0; i++) {
            if (field_745[i] == null) {
                int moved = Math.min(stack.field_751, stack.maxCount());
                field_745[i] = new class_31(stack.field_753, moved, stack.method_722());
                stack.field_751 -= moved;
            }
        }
        return stack.field_751 <= 0;
    }
}

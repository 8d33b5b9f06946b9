// Stand-in for the game's chest block entity: 27 slots.
package net.minecraft;

public class ChestBlockEntity extends class_55 implements class_134 {
    private final class_31[] slots = new class_31[27];

    @Override public int method_948() { return slots.length; }
    @Override public class_31 method_954(int slot) { return slots[slot]; }
    @Override public void method_950(int slot, class_31 stack) { slots[slot] = stack; }
    /** Marks the chest changed; nothing is saved here. */
    @Override public void method_947() { }
}

// Stand-in for the game's item: the item table (ids from 256), stack size, uses, the use action,
// and the few vanilla items the mod names.
package net.minecraft;

public class class_124 {
    public static final class_124[] byId = new class_124[32000];

    public static final class_124 field_476 = new class_124(7);   // coal
    public static final class_124 field_477 = new class_124(8);   // diamond
    public static final class_124 field_478 = new class_124(9);   // iron ingot
    public static final class_124 field_479 = new class_124(10);  // gold ingot
    public static final class_124 field_377 = new class_124(24);  // stick
    public static final class_124 field_403 = new class_124(75);  // redstone
    public static final class_124 field_417 = new class_124(89);  // compass

    public final int field_461;
    public int maxCount = 64;
    public int maxDamage;
    public String translationKey;

    public class_124(int rawId) {
        this.field_461 = 256 + rawId;
        if (byId[field_461] != null) throw new IllegalStateException("item id " + field_461 + " taken");
        byId[field_461] = this;
    }

    protected class_124 method_460(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    protected class_124 method_463(int maxDamage) {
        this.maxDamage = maxDamage;
        return this;
    }

    /** Used in the hand; returns the stack that stays in the hand. */
    public class_31 method_451(class_31 stack, class_18 world, class_54 player) {
        return stack;
    }
}

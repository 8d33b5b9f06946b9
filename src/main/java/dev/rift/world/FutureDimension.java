package dev.rift.world;

import net.minecraft.class_26;
import net.minecraft.class_377;

/**
 * The far end of the time axis: a fixed evening, with the sky colour shaded darker.
 */
public class FutureDimension extends class_377 {

    /** Late evening. */
    private static final long EVENING = 11000L;

    public FutureDimension(int id) {
        field_2179 = id;
    }

    @Override
    public float method_1771(long time, float delta) {
        // Passing the fixed EVENING in place of the world time means the result never changes as
        // the clock runs.
        return super.method_1771(EVENING, delta);
    }

    @Override
    public class_26 method_1762(float skyAngle, float delta) {
        class_26 base = super.method_1762(skyAngle, delta);
        // The three components are scaled separately, to 55%, 80% and 50%, so 1.0, 1.0, 1.0
        // becomes 0.55, 0.8, 0.5.
        return class_26.method_1293(base.field_1585 * 0.55, base.field_1586 * 0.8, base.field_1587 * 0.5);
    }
}

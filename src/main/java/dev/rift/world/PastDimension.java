package dev.rift.world;

import net.minecraft.class_377;

/**
 * The "before" end of the time axis: same terrain, fixed morning light.
 */
public class PastDimension extends class_377 {

    /** Morning. */
    private static final long MORNING = 1000L;

    /**
     * The id goes into field_2179, and RuinGenerator only builds ruins where that field is 0.
     */
    public PastDimension(int id) {
        field_2179 = id;
    }

    @Override
    public float method_1771(long time, float delta) {
        // Always the same time of day, whatever the world clock says.
        return super.method_1771(MORNING, delta);
    }
}

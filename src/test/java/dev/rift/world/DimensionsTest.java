/*
 * Checks sky angle and colour for the eras. At times 0 and 13000 the overworld's method_1771
 * differs, while the Past's and the Future's stay constant and differ from each other. At the same
 * angle, the Future's method_1762 returns the overworld's three components scaled by 0.55, 0.8 and
 * 0.5.
 */
package dev.rift.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import net.minecraft.class_26;
import net.minecraft.class_377;

import org.junit.jupiter.api.Test;

class DimensionsTest {

    @Test
    void pastAndFutureLightIsFixedAndTheFutureSkyDarker() {
        class_377 overworld = new class_377(0);
        PastDimension past = new PastDimension(2);
        FutureDimension future = new FutureDimension(3);
        assertNotEquals(overworld.method_1771(0L, 0f), overworld.method_1771(13000L, 0f));
        assertEquals(past.method_1771(0L, 0f), past.method_1771(13000L, 0f));
        assertEquals(future.method_1771(0L, 0f), future.method_1771(13000L, 0f));
        assertNotEquals(past.method_1771(0L, 0f), future.method_1771(0L, 0f));

        // Both colours are taken at the Future's fixed angle, so any difference comes from the
        // Future's scaling alone.
        float angle = future.method_1771(0L, 0f);
        class_26 base = overworld.method_1762(angle, 0f);
        class_26 sky = future.method_1762(angle, 0f);
        assertEquals(base.field_1585 * 0.55, sky.field_1585, 1e-9);
        assertEquals(base.field_1586 * 0.8, sky.field_1586, 1e-9);
        assertEquals(base.field_1587 * 0.5, sky.field_1587, 1e-9);
    }
}

// Stand-in for the game's dimension: its id, the sun's angle for a time of day, the sky colour.
package net.minecraft;

public class class_377 {
    public int field_2179;

    public class_377() {
    }

    public class_377(int id) {
        this.field_2179 = id;
    }

    /** The sky angle, 0..1 over a 24000-tick day, eased around noon and midnight. */
    public float method_1771(long time, float delta) {
        float f = ((int) (time % 24000L) + delta) / 24000.0f - 0.25f;
        if (f < 0.0f) f += 1.0f;
        if (f > 1.0f) f -= 1.0f;
        float linear = f;
        f = 1.0f - (float) ((Math.cos(f * Math.PI) + 1.0) / 2.0);
        return linear + (f - linear) / 3.0f;
    }

    /** The sky (fog) colour at a sky angle: bright by day, dark by night. */
    public class_26 method_1762(float skyAngle, float delta) {
        float light = (float) Math.cos(skyAngle * Math.PI * 2.0) * 2.0f + 0.5f;
        light = Math.max(0.0f, Math.min(1.0f, light));
        return class_26.method_1293(0.7529412f * (light * 0.94f + 0.06f),
                0.84705883f * (light * 0.94f + 0.06f), 1.0f * (light * 0.91f + 0.09f));
    }
}

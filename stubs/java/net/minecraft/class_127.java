// Stand-in for the game's living entity: health, hurt and death timers, knockback from a hurt.
package net.minecraft;

public class class_127 extends class_57 {
    public float field_1012, field_1013;
    /** Texture path. */
    public String field_1019 = "/mob/char.png";
    public float field_1027, field_1035;
    public int field_1036 = 10;
    public int field_1038, field_1039;
    public float field_1040;
    public int field_1041;
    public float field_1048, field_1049, field_1050;

    public class_127(class_18 world) {
        super(world);
    }

    /** Hurt by a source; false when already dead or removed. */
    public boolean method_1355(class_57 source, int amount) {
        if (field_1630 || field_1036 <= 0) return false;
        field_1036 -= amount;
        field_1038 = field_1039 = 10;
        if (source != null) {
            double dx = field_1600 - source.field_1600, dz = field_1602 - source.field_1602;
            double d = Math.max(0.01, Math.sqrt(dx * dx + dz * dz));
            method_1322(dx / d * 0.4, 0.4, dz / d * 0.4);
        }
        if (field_1036 <= 0) method_938(source);
        return true;
    }

    /** Died, killed by the source (null for none). */
    public void method_938(class_57 killer) {
        field_1041 = 0;
    }

    @Override
    public void method_1370() {
        super.method_1370();
        if (field_1038 > 0) field_1038--;
    }

    @Override
    public boolean method_1356() {
        return true;
    }

    @Override
    public boolean method_1380() {
        return true;
    }
}

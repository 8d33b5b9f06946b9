// Stand-in for the game's item entity: ages and despawns at 6000 ticks, and is picked up by a
// living player within reach once its pick-up delay has run out.
package net.minecraft;

public class class_142 extends class_57 {
    public final class_31 stack;
    public int field_565;
    public int field_566 = 10;

    public class_142(class_18 world, double x, double y, double z, class_31 stack) {
        super(world);
        this.stack = stack;
        method_1321(0.25f, 0.25f);
        method_1340(x, y, z);
    }

    @Override
    public void method_1370() {
        super.method_1370();
        if (field_566 > 0) field_566--;
        if (++field_565 >= 6000) {
            method_1386();
            return;
        }
        if (field_566 > 0) return;
        for (Object o : field_1596.field_200) {
            class_54 player = (class_54) o;
            double dx = player.field_1600 - field_1600, dz = player.field_1602 - field_1602;
            double dy = player.field_1601 - player.field_1631 - field_1601;
            if (player.field_1036 > 0 && dx * dx + dy * dy + dz * dz <= 2.25 && player.field_519.method_671(stack)) {
                method_1386();
                return;
            }
        }
    }
}

// Stand-in for the game's three-component vector.
package net.minecraft;

public class class_26 {
    public final double field_1585, field_1586, field_1587;

    private class_26(double x, double y, double z) {
        this.field_1585 = x;
        this.field_1586 = y;
        this.field_1587 = z;
    }

    /**
     * Unpooled here; the game pools vectors.
     */
    public static class_26 method_1293(double x, double y, double z) {
        return new class_26(x, y, z);
    }
}

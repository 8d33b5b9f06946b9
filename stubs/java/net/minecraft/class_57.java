// Stand-in for the game's entity: position, motion, rotation, box, world, removal. No physics.
package net.minecraft;

/**
 * Holds an entity's position, motion and rotation as plain fields; method_1340 rebuilds the box
 * from width and height, with its bottom field_1631 below the given y, and method_1321 reapplies
 * it after a resize.
 */
public class class_57 {
    public class_18 field_1596;
    public double field_1597, field_1598, field_1599;
    public double field_1600, field_1601, field_1602;
    public double field_1603, field_1604, field_1605;
    public float field_1606, field_1607;
    public float field_1608, field_1609;
    public Box field_1610 = new Box(0, 0, 0, 0, 0, 0);
    public boolean field_1623;
    public boolean field_1630;
    /** How far the position sits above the feet. */
    public float field_1631;
    public boolean field_1642;
    protected float width = 0.6f, height = 1.8f;

    public class_57(class_18 world) {
        this.field_1596 = world;
    }

    public void method_1340(double x, double y, double z) {
        field_1600 = x;
        field_1601 = y;
        field_1602 = z;
        double feet = y - field_1631;
        field_1610 = new Box(x - width / 2, feet, z - width / 2, x + width / 2, feet + height, z + width / 2);
    }

    protected void method_1321(float width, float height) {
        this.width = width;
        this.height = height;
        method_1340(field_1600, field_1601, field_1602);
    }

    public void method_1386() {
        field_1630 = true;
    }

    public void method_1370() {
        field_1597 = field_1600;
        field_1598 = field_1601;
        field_1599 = field_1602;
    }

    /** Pushes the entity (knockback). */
    public void method_1322(double x, double y, double z) {
        field_1603 += x;
        field_1604 += y;
        field_1605 += z;
    }

    public boolean method_1356() {
        return false;
    }

    public boolean method_1380() {
        return false;
    }
}

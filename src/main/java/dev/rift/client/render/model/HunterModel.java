/*
 * Builds seven parts in the constructor and stores them in the inherited fields field_619 through
 * field_625. Each part is a new class_163 made from two ints, then given one method_1818 call
 * (three floats, three ints, one float) and one method_1816 call (three floats).
 */
package dev.rift.client.render.model;

import net.minecraft.class_163;
import net.minecraft.class_87;

/**
 * Humanoid model for the rift hunter, built from the standard biped part layout.
 */
public class HunterModel extends class_87 {
    public HunterModel() {
        super(0.0f);
        this.field_619 = new class_163(0, 0);
        this.field_619.method_1818(-4.0f, -8.0f, -4.0f, 8, 8, 8, 0.0f);
        this.field_619.method_1816(0.0f, 2.0f, 0.0f);

        this.field_620 = new class_163(32, 0);
        // These are the same numbers as field_619 except for the last argument, which is 0.5
        // instead of 0.0, and the constructor pair, which is (32, 0).
        this.field_620.method_1818(-4.0f, -8.0f, -4.0f, 8, 8, 8, 0.5f);
        this.field_620.method_1816(0.0f, 2.0f, 0.0f);

        this.field_621 = new class_163(16, 16);
        this.field_621.method_1818(-4.0f, 0.0f, -2.0f, 8, 12, 4, 0.0f);
        this.field_621.method_1816(0.0f, 0.0f, 0.0f);

        this.field_622 = new class_163(40, 16);
        this.field_622.method_1818(-3.0f, -2.0f, -2.0f, 4, 12, 4, 0.0f);
        this.field_622.method_1816(-6.0f, 3.0f, 0.0f);

        this.field_623 = new class_163(40, 16);
        // field_2298 is set only on the two parts placed at positive x, here and on field_625.
        // Each mirrors a negative-x part: field_622 at -6 and field_624 at -2.
        this.field_623.field_2298 = true;
        this.field_623.method_1818(-1.0f, -2.0f, -2.0f, 4, 12, 4, 0.0f);
        this.field_623.method_1816(6.0f, 3.0f, 0.0f);

        this.field_624 = new class_163(0, 16);
        this.field_624.method_1818(-2.0f, 0.0f, -2.0f, 4, 12, 4, 0.0f);
        this.field_624.method_1816(-2.0f, 12.0f, 0.0f);

        this.field_625 = new class_163(0, 16);
        this.field_625.field_2298 = true;
        this.field_625.method_1818(-2.0f, 0.0f, -2.0f, 4, 12, 4, 0.0f);
        this.field_625.method_1816(2.0f, 12.0f, 0.0f);
    }
}

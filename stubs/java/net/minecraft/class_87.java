// Stand-in for the game's biped model: head, hat, body, arms and legs.
package net.minecraft;

public class class_87 {
    protected class_163 field_619 = new class_163(0, 0);
    protected class_163 field_620 = new class_163(32, 0);
    protected class_163 field_621 = new class_163(16, 16);
    protected class_163 field_622 = new class_163(40, 16);
    protected class_163 field_623 = new class_163(40, 16);
    protected class_163 field_624 = new class_163(0, 16);
    protected class_163 field_625 = new class_163(0, 16);

    public class_87(float inflate) {
    }

    /** Stand-in helper: renders every part. */
    public void render(float scale) {
        for (class_163 part : parts()) part.render(scale);
    }

    public class_163[] parts() {
        return new class_163[]{field_619, field_620, field_621, field_622, field_623, field_624, field_625};
    }
}

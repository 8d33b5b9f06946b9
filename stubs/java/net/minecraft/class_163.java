// Stand-in for the game's model part: texture offset, boxes, pivot, mirror flag. Renders nothing.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_163 {
    public final int u, v;
    public boolean field_2298;
    public float pivotX, pivotY, pivotZ;
    public final List<float[]> boxes = new ArrayList<>();

    public class_163(int u, int v) {
        this.u = u;
        this.v = v;
    }

    public void method_1816(float x, float y, float z) {
        pivotX = x;
        pivotY = y;
        pivotZ = z;
    }

    public void method_1818(float x, float y, float z, int w, int h, int d, float inflate) {
        boxes.add(new float[]{x, y, z, w, h, d, inflate, field_2298 ? 1 : 0});
    }

    /**
     * Draws nothing, unlike the game's model part, which renders its boxes.
     */
    public void render(float scale) {
    }
}

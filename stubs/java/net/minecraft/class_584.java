// Stand-in for the game's drawing helper: rectangle fills and text, kept for the current frame
// instead of drawn.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_584 {
    /** The fills of the current frame, each {x1, y1, x2, y2, argb}. */
    public static final List<int[]> fills = new ArrayList<>();

    protected void method_1932(int x1, int y1, int x2, int y2, int argb) {
        fills.add(new int[]{x1, y1, x2, y2, argb});
    }

    protected void method_1934(TextRenderer text, String line, int x, int y, int rgb) {
        text.method_1903(line, x - text.width(line) / 2, y, rgb);
    }

    protected void method_1937(TextRenderer text, String line, int x, int y, int rgb) {
        text.method_1903(line, x, y, rgb);
    }
}

// Stand-in for the game's text renderer (never named by the mod): keeps what it is asked to draw
// in the current frame instead of drawing it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class TextRenderer {
    public final List<String> drawn = new ArrayList<>();

    /** Draws text with a shadow. */
    public void method_1903(String text, int x, int y, int argb) {
        drawn.add(text);
    }

    public int width(String text) {
        return text.length() * 6;
    }
}

// Stand-in for the game's screen: opened with the client, its size and text renderer; clicks on a
// visible, active button and key presses are passed on; Esc closes it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class class_32 extends class_584 {
    protected Minecraft field_151;
    protected int field_152, field_153;
    protected List field_154 = new ArrayList();
    protected TextRenderer field_156;

    /** Stand-in helper: what opening the screen does. */
    public void init(Minecraft game, int width, int height) {
        this.field_151 = game;
        this.field_156 = game.field_2815;
        this.field_152 = width;
        this.field_153 = height;
        this.field_154.clear();
        method_119();
    }

    public void method_119() {
    }

    public void method_118(int mouseX, int mouseY, float delta) {
        for (Object o : field_154) {
            class_33 button = (class_33) o;
            if (button.field_1375) method_1934(field_156, button.field_1372, button.x + button.width / 2, button.y + 6, 0xFFFFFF);
        }
    }

    protected void method_117(char character, int key) {
        if (key == 1) field_151.method_2112(null);
    }

    protected void method_120(class_33 button) {
    }

    /** Whether the game pauses while this screen is open. */
    public boolean method_121() {
        return true;
    }

    /** Dims the world behind the screen. */
    protected void method_134() {
        method_1932(0, 0, field_152, field_153, 0xC0101010);
    }

    /** Stand-in helper: a mouse click in screen coordinates. */
    public void mouseClicked(int mouseX, int mouseY, int button) {
        if (button != 0) return;
        for (Object o : new ArrayList(field_154)) {
            class_33 b = (class_33) o;
            if (b.field_1375 && b.field_1374 && b.contains(mouseX, mouseY)) {
                method_120(b);
                return;
            }
        }
    }

    /** Stand-in helper: a key press. */
    public void keyPressed(char character, int key) {
        method_117(character, key);
    }
}

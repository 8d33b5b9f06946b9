// Stand-in for the game's button.
package net.minecraft;

public class class_33 {
    public final int field_1373;
    public final int x, y, width, height;
    public String field_1372;
    public boolean field_1374 = true;
    public boolean field_1375 = true;

    public class_33(int id, int x, int y, int width, int height, String label) {
        this.field_1373 = id;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.field_1372 = label;
    }

    public boolean contains(int mouseX, int mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}

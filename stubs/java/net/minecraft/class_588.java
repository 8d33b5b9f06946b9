// Stand-in for the game's in-game HUD: chat lines are kept and printed to standard output.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

public class class_588 extends class_584 {
    private final Minecraft field_2547;
    public final List<String> chat = new ArrayList<>();

    public class_588(Minecraft game) {
        this.field_2547 = game;
    }

    public void method_1949(String line) {
        chat.add(line);
        System.out.println("[CHAT] " + line.replaceAll("\u00a7.", ""));
    }

    /** Renders the HUD; the stand-in itself draws nothing here. */
    public void method_1946(float tickDelta, boolean screenOpen, int mouseX, int mouseY) {
    }
}

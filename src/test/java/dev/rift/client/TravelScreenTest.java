/*
 * Drives the Pocket Watch's TravelScreen by rendering it and clicking and typing into it. 800
 * restored frames fill the moments list. The test scrolls and cancels, picks the Future with a
 * typed year and travels, returns, and then goes back 20 s to watch an Echo.
 */
package dev.rift.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rift.Game;
import dev.rift.Rift;
import dev.rift.RiftConfig;
import dev.rift.client.gui.TravelScreen;
import dev.rift.timeline.PlayerFrame;
import dev.rift.timeline.host.TimeTravelHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_31;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.lwjgl.input.Keyboard;

class TravelScreenTest {
    /**
     * Left column x, moments column x, and the y of the button row. click adds 1 to each
     * coordinate, so a hit lands one pixel inside.
     */
    private static final int LEFT = 59, MOMENTS = 183, GO_Y = 192;

    private static Minecraft mc;

    /**
     * Renders once and returns field_2815's list of drawn strings, which the assertions search.
     */
    private static List<String> drawn() {
        mc.render();
        return mc.field_2815.drawn;
    }

    private static void click(int x, int y) {
        mc.field_2816.mouseClicked(x + 1, y + 1, 0);
    }

    /**
     * Sends the key to the screen held in field_2816. That field becomes null once the menu
     * closes.
     */
    private static void key(char c, int key) {
        mc.field_2816.keyPressed(c, key);
    }

    private static void openWatch() {
        Game.hold(new class_31(Rift.pocketWatch, 1));
        Game.use();
        assertTrue(mc.field_2816 instanceof TravelScreen);
    }

    @Test
    void theWatchsMenuPicksEraYearsAndMomentsAndTravels() {
        mc = Game.open("menu");
        // With moments 10 s apart, the restored frames produce enough rows to scroll.
        RiftConfig.momentSeconds = 10;
        List<PlayerFrame> frames = new ArrayList<>();
        for (int i = 0; i < 800; i++) {
            frames.add(new PlayerFrame(i, 0.5 + i * 0.01, 64, 0.5, 0, 0, 0, 0, 0, 0, true, false, 0, 0, null));
        }
        TimeTravelHost.get().recorderFor(Game.player()).buffer().restore(frames);

        openWatch();
        assertTrue(drawn().contains("> -0s   quiet"));
        assertTrue(drawn().contains("Travel"));
        assertFalse(drawn().contains("  -1m   quiet"));
        // Three steps down bring -1m into view and push -10s out. One step up brings -10s back.
        for (int i = 0; i < 3; i++) key('\0', Keyboard.KEY_DOWN);
        assertTrue(drawn().contains("  -1m   quiet"));
        assertFalse(drawn().contains("  -10s   quiet"));
        key('\0', Keyboard.KEY_UP);
        assertTrue(drawn().contains("  -10s   quiet"));
        // Key code 1, LWJGL's Escape, closes the menu.
        key('\0', 1);
        assertNull(mc.field_2816);

        openWatch();
        // y 64 switches the era to the Future, and y 88 selects the years field with its 100-year
        // preset.
        click(LEFT, 64);
        assertTrue(drawn().contains("Era: the Future"));
        click(LEFT, 88);
        assertTrue(drawn().contains("preset: 100y"));
        // Three backspaces clear "100" before "750" is typed, and the trailing underscore is the
        // cursor.
        for (int i = 0; i < 3; i++) key('\0', Keyboard.KEY_BACK);
        for (char c : "750".toCharArray()) key(c, 0);
        assertTrue(drawn().contains("750_"));
        click(LEFT, GO_Y);
        assertNull(mc.field_2816);
        // The typed 750 is reported as 500 years on.
        assertEquals("[Rift] The Future, 500 years on.", Game.said());
        Game.ticks(1);

        openWatch();
        // Opened in the Future, the button reads "Return to the Present".
        assertTrue(drawn().contains("Return to the Present"));
        click(LEFT, GO_Y);
        assertEquals("[Rift] Back in the Present.", Game.said());
        Game.ticks(1);

        openWatch();
        // Moment rows start at y 40 and step 22, so 40 + 2 × 22 picks the third row, -20s.
        click(MOMENTS, 40 + 2 * 22);
        assertTrue(drawn().contains("> -20s   quiet"));
        click(LEFT, GO_Y);
        assertEquals("[Rift] Watching yourself, -20s.", Game.said());
        // Travelling to a moment puts the player in the Past with a visit depth of 20 s and an
        // active Echo.
        assertTrue(Rift.isInPast(Game.player()));
        assertEquals(20, TimeTravelHost.get().visitFor(Game.player()).depthSeconds);
        assertNotNull(TimeTravelHost.get().activeEcho(Game.player()));

        openWatch();
        // A click at x 217 on the button row closes the menu.
        click(217, GO_Y);
        assertNull(mc.field_2816);
    }
}

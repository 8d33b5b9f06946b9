/*
 * Drives one fresh save through mc.command strings, checking each reply against the player's
 * position, the world, the inventory, the recorder's buffered frames and the chat.
 */
package dev.rift.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rift.Game;
import dev.rift.Rift;
import dev.rift.timeline.PlayerFrame;
import dev.rift.timeline.host.TimeTravelHost;

import net.minecraft.class_17;
import net.minecraft.class_31;
import net.minecraft.class_40;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

/** The client's console lines: walk, give, use on a block, break, crouch, hold; bad lines answered. */
class ConsoleTest {

    @Test
    void consoleLinesWalkPlaceBreakAndCrouchAndBadOnesAreAnswered() {
        Minecraft mc = Game.open("console");
        class_40 player = Game.player();
        int top = Game.ground(0, 0) - 1, glass = class_17.field_1834.field_1915;

        // goto sets the feet at the given y, so the position field reads field_1631 above it.
        mc.command("goto 3.5 " + (top + 1) + " 2.5");
        assertEquals(3.5, player.field_1600, 1e-9);
        assertEquals(top + 1 + player.field_1631, player.field_1601, 1e-5);
        assertEquals("holding 4 of id " + glass, mc.command("give " + glass + " 4"));
        // Using glass on the top block places one above it, leaving 3 of the 4.
        assertTrue(mc.command("use 3 " + top + " 2").startsWith("used"));
        assertEquals(glass, Game.world().method_1776(3, top + 1, 2));
        assertEquals(3, Game.count(glass));
        assertEquals("broke 3 " + (top + 1) + " 2", mc.command("break 3 " + (top + 1) + " 2"));
        assertEquals(0, Game.world().method_1776(3, top + 1, 2));
        // Two ticks let the recorder store the frames that carry the place and the break. Summed
        // over the snapshot, these must be the only 2 events.
        Game.ticks(2);
        int events = 0;
        for (PlayerFrame f : TimeTravelHost.get().recorderFor(player).buffer().snapshot()) events += f.events.size();
        assertEquals(2, events);

        player.field_519.field_745[20] = new class_31(Rift.pocketWatch, 1);
        assertEquals("holding slot 20: 1 of id " + Rift.pocketWatch.field_461, mc.command("hold 20"));
        assertEquals("crouching", mc.command("sneak"));
        // The chat size is noted first, so only lines after the watch's use are searched.
        int chat = Game.chat().size();
        assertTrue(mc.command("use").startsWith("used"));
        assertTrue(Game.saidSince(chat, "Player — Instability 0%, era: the Present"));

        assertTrue(mc.command("fly 1").startsWith("unknown command: fly"));
        // A bad number is answered with the parse exception's message.
        assertEquals("not a number: For input string: \"x\"", mc.command("break x 1 2"));
        // Slots run 0 to 35, so 36 is refused.
        assertEquals("no slot 36 (0-35)", mc.command("hold 36"));
        assertEquals("no item or block 999", mc.command("give 999"));
    }
}

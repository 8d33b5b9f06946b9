/*
 * Drives the Recall Lens through a live game. A first use with nothing recorded is refused. The
 * player then walks, breaks two blocks and places one, and the world is changed afterwards so that
 * only part of that history still fits. The lens then summons an echo that is followed until
 * field_1630 is set. The checks cover which replayed actions took effect, the single divergence,
 * the instability it leaves and the chat report. Two more uses spawn a new echo and then dismiss
 * it.
 */
package dev.rift.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rift.Game;
import dev.rift.Rift;
import dev.rift.RiftConfig;
import dev.rift.timeline.host.TimeTravelHost;

import net.minecraft.class_142;
import net.minecraft.class_17;
import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_40;

import org.junit.jupiter.api.Test;

class EchoTest {

    @Test
    void theLensSummonsAnEchoThatWalksReBreaksRePlacesAndDiverges() {
        Game.open("echo");
        // A static setting, so it is set before any frames are recorded for this game.
        RiftConfig.echoReplaySeconds = 10;
        class_40 player = Game.player();
        class_18 world = Game.world();
        int top = Game.ground(0, 0) - 1;
        int grass = class_17.field_1946.field_1915, cobble = class_17.field_1948.field_1915;
        // The recorder is still empty at this point, so the lens refuses instead of spawning.
        assertEquals("[Rift] Not enough recorded yet — walk around a bit.", use(player));

        // Twenty steps of 0.2 blocks take x from 0.5 to 4.3, with two ticks at each step. The
        // check that the echo got further than x 4.0 depends on this walk.
        for (int i = 0; i < 20; i++) {
            player.method_1340(0.5 + i * 0.2, top + 1 + player.field_1631, 0.5);
            Game.ticks(2);
        }
        // Two blocks are broken at x 4 and x 5, and cobble is placed onto x 6. The placed block
        // ends up at top + 1, which is the spot cleared again below.
        Game.breakBlock(4, top, 1);
        Game.breakBlock(5, top, 1);
        Game.hold(new class_31(class_17.field_1948, 1));
        Game.useOn(6, top, 1);
        Game.ticks(6);
        // The world moves on: one broken block is back, the other spot now holds cobble, the
        // placed block is gone.
        world.method_229(4, top, 1, grass);
        world.method_229(5, top, 1, cobble);
        world.method_229(6, top + 1, 1, 0);

        // saidSince only scans chat added after this count, so older messages cannot satisfy the
        // finish check.
        int chat = Game.chat().size();
        assertTrue(use(player).startsWith("[Rift] Echo spawned — replaying"));
        EchoEntity echo = TimeTravelHost.get().activeEcho(player);
        assertNotNull(echo);
        double furthest = 0;
        // Runs at most 120 ticks and stops as soon as the echo is done, keeping the furthest x it
        // reached.
        for (int i = 0; i < 120 && !echo.field_1630; i++) {
            Game.ticks(1);
            furthest = Math.max(furthest, echo.field_1600);
        }
        assertTrue(echo.field_1630);
        assertTrue(furthest > 4.0);
        // Only x 5 no longer matches the recording. x 4 is grass again and is broken a second
        // time, and x 6 is empty again and gets cobble again, while the cobble at x 5 stays and is
        // the one divergence.
        assertEquals(0, world.method_1776(4, top, 1));
        assertEquals(cobble, world.method_1776(5, top, 1));
        assertEquals(cobble, world.method_1776(6, top + 1, 1));
        assertEquals(1, echo.divergences);
        // The Lens's Echo is watched as F7's is: its divergence strains, its end is reported.
        assertEquals(2f, TimeTravelHost.get().instabilityFor(player).value(), 0.1f);
        assertTrue(Game.saidSince(chat, "Echo finished — 1 divergence — the world had moved on."));
        // Requires at least one class_142 in the world whose field_566 is above 40 once the echo
        // has ended.
        boolean ghost = false;
        for (Object o : world.field_198) {
            if (o instanceof class_142 && ((class_142) o).field_566 > 40) ghost = true;
        }
        assertTrue(ghost);

        // The earlier echo has finished, so this use spawns a new one, and the next use while that
        // one is active dismisses it and takes it out of field_198.
        Game.hold(new class_31(Rift.recallLens, 1));
        assertTrue(use(player).startsWith("[Rift] Echo spawned"));
        assertEquals("[Rift] Echo dismissed.", use(player));
        assertFalse(world.field_198.contains(TimeTravelHost.get().activeEcho(player)));
    }

    /**
     * Puts a new lens in the hand before every use and returns the latest chat line, so each
     * call's reply can be compared directly.
     */
    private static String use(class_40 player) {
        Game.hold(new class_31(Rift.recallLens, 1));
        Game.use();
        return Game.said();
    }
}

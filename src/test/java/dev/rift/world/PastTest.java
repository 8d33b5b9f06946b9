/*
 * Follows two trips to the Past 1 minute back. The first arrival finds the zombie removed and a
 * block that was placed in the Present missing. Edits made there, including a Time Anchor fed two
 * crystals, are merged on return: five blocks carried forward, one fracture where the Present
 * changed the same spot, and one block put back in the Past. A second trip to the same depth finds
 * the journalled work. Filling the meter throws the player out, drains the Anchor and starts a
 * 120-second cooldown.
 */
package dev.rift.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rift.Game;
import dev.rift.Rift;
import dev.rift.timeline.host.TimeTravelHost;

import java.io.File;

import net.minecraft.ZombieEntity;
import net.minecraft.class_17;
import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_40;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class PastTest {

    @Test
    void thePastIsClearedEditedAnchoredMergedRememberedAndThrowsYouOut() {
        Minecraft mc = Game.open("past");
        class_40 player = Game.player();
        class_18 present = Game.world();
        int top = Game.ground(0, 0) - 1;
        // This block exists only in the Present, so finding air there in the Past shows the Past
        // starts from an older state.
        present.method_229(8, top + 1, 8, class_17.field_1948.field_1915);
        class_18 past = mc.worldFor(Rift.pastDimensionId());
        ZombieEntity zombie = new ZombieEntity(past);
        zombie.method_1340(5, top + 2, 5);
        past.method_210(zombie);

        int chat = Game.chat().size();
        // A depth of 60 seconds is reported as "1m back".
        TimeTravelHost.get().visitFor(player).depthSeconds = 60;
        assertEquals("[Rift] The Past, 1m back. Anything newer hasn't happened yet.", Game.travel());
        assertSame(past, Game.world());
        assertTrue(zombie.field_1630);
        assertTrue(Game.saidSince(chat, "It's quiet here"));
        assertEquals(0, past.method_1776(8, top + 1, 8));

        // The edits: the anchor is placed on (0, top, 3), two crystals are used on it, blocks are
        // broken at (1, top, 1) and (40, top, 40), and cobble goes onto (3, top, 3). Together they
        // bring the meter to 4.
        Game.hold(new class_31(Rift.timeAnchor, 1));
        Game.useOn(0, top, 3);
        Game.hold(new class_31(Rift.riftCrystal, 2));
        Game.useOn(0, top + 1, 3);
        Game.useOn(0, top + 1, 3);
        Game.breakBlock(1, top, 1);
        Game.hold(new class_31(class_17.field_1948, 2));
        Game.useOn(3, top, 3);
        Game.breakBlock(40, top, 40);
        assertEquals(4f, TimeTravelHost.get().instabilityFor(player).value(), 0.001f);
        // The Present changes the spot where the Past placed cobble, so on return the Present's
        // block wins and one fracture is reported.
        present.method_229(3, top + 1, 3, class_17.field_1949.field_1915);

        chat = Game.chat().size();
        assertEquals("[Rift] Back in the Present.", Game.travel());
        assertTrue(Game.saidSince(chat, "The Past heals over — 1 block put back"));
        assertTrue(Game.saidSince(chat, "5 blocks carried forward, 1 fracture where the Present won"));
        // Returning lifts the meter from 4 to 9.
        assertEquals(9f, TimeTravelHost.get().instabilityFor(player).value(), 0.05f);
        assertEquals(0, present.method_1776(1, top, 1));
        assertEquals(Rift.timeAnchor.field_1915, present.method_1776(0, top + 1, 3));
        // method_1778 at the anchor reads 1 after two crystal uses.
        assertEquals(1, present.method_1778(0, top + 1, 3));
        assertEquals(class_17.field_1949.field_1915, present.method_1776(3, top + 1, 3));
        assertEquals(class_17.field_1946.field_1915, past.method_1776(40, top, 40));
        assertEquals(class_17.field_1946.field_1915, past.method_1776(1, top, 1));
        assertTrue(new File("game/rift/" + Game.save + "-42/past.journal").isFile());

        // Work done 1m back is journalled at that depth, so a visit as deep shows it.
        chat = Game.chat().size();
        // Same depth as the first visit, so the journal entries made at that depth are shown here
        // and the break at (1, top, 1) appears again.
        TimeTravelHost.get().visitFor(player).depthSeconds = 60;
        Game.travel();
        assertTrue(Game.saidSince(chat, "3 blocks of your work is already here"));
        assertTrue(Game.saidSince(chat, "1 Anchor holding this era"));
        assertEquals(0, past.method_1776(1, top, 1));

        Game.breakBlock(5, top, 5);
        // Maximising the meter throws the player out on the next tick and drains the anchor.
        TimeTravelHost.get().instabilityFor(player).maximise();
        Game.ticks(1);
        assertTrue(Game.saidSince(chat, "The timeline throws you out."));
        assertTrue(Game.saidSince(chat, "An Anchor has run dry"));
        assertSame(present, Game.world());
        assertEquals("[Rift] Still time sick — 120 seconds.", Game.travel());
        // 120 seconds is 2400 ticks at 20 per second. With the tick that threw the player out,
        // 2399 more ticks reach it exactly.
        Game.ticks(2399);
        assertEquals("[Rift] The world feels solid again.", Game.said());
    }
}

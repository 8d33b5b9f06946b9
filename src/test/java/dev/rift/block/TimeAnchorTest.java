/*
 * Places a Time Anchor and reads it empty with a bare hand. It then feeds crystals until the
 * charge stops at 15.
 */
package dev.rift.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.rift.Game;
import dev.rift.Rift;

import net.minecraft.class_31;

import org.junit.jupiter.api.Test;

class TimeAnchorTest {

    @Test
    void crystalsChargeAnAnchorUpToFifteenAndAnEmptyHandReadsIt() {
        Game.open("anchor");
        int top = Game.ground(4, 4) - 1;
        Game.hold(new class_31(Rift.timeAnchor, 1));
        // Used on the top face of the surface block, the anchor lands at top + 1, which every
        // later use targets.
        Game.useOn(4, top, 4);
        Game.hold(null);
        Game.useOn(4, top + 1, 4);
        assertEquals("[Rift] This Anchor is empty. Feed it Rift Crystals.", Game.said());

        class_31 crystals = Game.hold(new class_31(Rift.riftCrystal, 16));
        Game.useOn(4, top + 1, 4);
        assertEquals("[Rift] Anchor charged — 1/15.", Game.said());
        // Sixteen feeds in all: fifteen charge it and the sixteenth is refused, so 1 of the 16
        // crystals is left.
        for (int i = 0; i < 15; i++) Game.useOn(4, top + 1, 4);
        assertEquals(15, Game.world().method_1778(4, top + 1, 4));
        assertEquals(1, crystals.field_751);
        assertEquals("[Rift] Anchor holds 15/15 — 16 blocks of the era stay put.", Game.said());
    }
}

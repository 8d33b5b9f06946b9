/*
 * Follows a visit to the Future 100 years on. A log near spawn is present at once, while a far one
 * appears only when the player stands beside it. Further checks cover the pocket watch's era
 * report, the salvage that comes from breaking mossy blocks, and the instability raised by
 * editing. Returning writes future.journal, and the next visit still shows the placed log and the
 * broken block.
 */
package dev.rift.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rift.Game;
import dev.rift.Rift;
import dev.rift.timeline.host.TimeTravelHost;

import java.io.File;

import net.minecraft.class_142;
import net.minecraft.class_17;
import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_40;

import org.junit.jupiter.api.Test;

class FutureTest {

    @Test
    void theFutureIsBuiltAgedFollowedSalvagedJournalledAndLeft() {
        Game.open("future");
        class_40 player = Game.player();
        class_18 present = Game.world();
        int top = Game.ground(0, 0) - 1;
        int log = class_17.field_1831.field_1915, mossy = class_17.field_1889.field_1915;
        // One log goes within reach of spawn at x 10 and one far out at x 150, to compare when
        // each reaches the Future.
        present.method_229(10, top + 1, 10, log);
        present.method_229(150, top + 1, 6, log);
        TimeTravelHost.get().visitFor(player).years = 100;

        int chat = Game.chat().size();
        assertEquals("[Rift] The Future, 100 years on.", Game.travel());
        class_18 future = Game.world();
        assertNotSame(present, future);
        assertTrue(Game.saidSince(chat, "Time has been here without you"));
        assertEquals(log, future.method_1776(10, top + 1, 10));
        assertEquals(0, future.method_1776(150, top + 1, 6));

        // Once the player stands over x 150, one tick is enough for the far log to show up in the
        // Future.
        player.method_1340(150.5, top + 3, 6.5);
        Game.ticks(1);
        assertEquals(log, future.method_1776(150, top + 1, 6));

        // Sneaking is held only for this use, then switched off so later clicks are not affected.
        player.sneaking = true;
        Game.hold(new class_31(Rift.pocketWatch, 1));
        Game.use();
        assertTrue(Game.saidSince(chat, "era: the Future"));
        player.sneaking = false;

        // Seeding the Future world's field_214 fixes the result of the 60 breaks. Between 1 and 29
        // salvage drops must come of them.
        future.field_214.setSeed(3L);
        int salvage = 0;
        for (int i = 0; i < 60; i++) {
            future.method_229(140 + i, top + 1, 20, mossy);
            Game.breakBlock(140 + i, top + 1, 20);
        }
        for (Object o : future.field_198) {
            if (o instanceof class_142 && ((class_142) o).stack.field_753 == Rift.salvage.field_461) salvage++;
        }
        assertTrue(salvage > 0 && salvage < 30, "salvage " + salvage);

        // Places a log and breaks a block in the Future, which must push instability above 0.
        Game.hold(new class_31(class_17.field_1831, 1));
        Game.useOn(152, top, 8);
        Game.breakBlock(153, top, 8);
        assertTrue(TimeTravelHost.get().instabilityFor(player).value() > 0f);

        assertEquals("[Rift] Back in the Present.", Game.travel());
        assertSame(present, Game.world());
        assertTrue(new File("game/rift/" + Game.save + "-42/future.journal").isFile());

        // The player stands over the edited spot before travelling, and both edits survive: the
        // log at top + 1 and the empty block at top.
        TimeTravelHost.get().visitFor(player).years = 100;
        chat = Game.chat().size();
        player.method_1340(152.5, top + 3, 8.5);
        Game.travel();
        assertTrue(Game.saidSince(chat, "1 block of your work still stands."));
        assertEquals(log, Game.world().method_1776(152, top + 1, 8));
        assertEquals(0, Game.world().method_1776(153, top, 8));
    }
}

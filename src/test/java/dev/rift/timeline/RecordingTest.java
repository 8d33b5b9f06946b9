/*
 * Performs one action of every recorded type inside a single tick in a live game. It then checks
 * that each RecordedEvent.Type appears in the buffer with the expected position, id or meta. While
 * a TravelScreen is open no frames are added, and the first frame after closing it carries no
 * events.
 */
package dev.rift.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rift.Game;
import dev.rift.Rift;
import dev.rift.client.gui.TravelScreen;
import dev.rift.timeline.host.TimeTravelHost;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.ZombieEntity;
import net.minecraft.class_17;
import net.minecraft.class_31;
import net.minecraft.class_40;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class RecordingTest {

    @Test
    void everyActionIsRecordedOnTheNextFrameAndNothingWhilePaused() {
        Minecraft mc = Game.open("recording");
        class_40 player = Game.player();
        int top = Game.ground(3, 3) - 1;
        Game.ticks(1);

        // The calls cover swing, item use, block break, block place, method_501 (recorded as
        // DROP_ITEM with the cobble id) and then damage of 2 and of 100.
        player.method_500();
        Game.hold(new class_31(Rift.riftCrystal, 2));
        assertTrue(Game.use());
        assertTrue(Game.breakBlock(3, top, 3));
        Game.hold(new class_31(class_17.field_1948, 4));
        assertTrue(Game.useOn(5, top, 5));
        player.method_501();
        ZombieEntity zombie = new ZombieEntity(Game.world());
        zombie.method_1340(2, top + 1, 0);
        player.method_1355(zombie, 2);
        player.method_1355(zombie, 100);
        // Two ticks make sure the next sampled frame has picked up the pending events.
        Game.ticks(2);

        SessionRecorder recorder = TimeTravelHost.get().recorderFor(player);
        // Keeps only the first event of each type, so the 2-damage HURT is the one checked and not
        // a later one.
        Map<RecordedEvent.Type, RecordedEvent> seen = new EnumMap<>(RecordedEvent.Type.class);
        for (PlayerFrame frame : recorder.buffer().snapshot()) {
            for (RecordedEvent event : frame.events) seen.putIfAbsent(event.type, event);
        }
        // The failure message lists the types that were seen, which shows which action went
        // unrecorded.
        assertEquals(RecordedEvent.Type.values().length, seen.size(), seen.keySet().toString());
        RecordedEvent broke = seen.get(RecordedEvent.Type.BREAK_BLOCK);
        assertEquals(3, broke.x);
        assertEquals(top, broke.y);
        // A break records the id of the block that was removed, and a place records the block one
        // above the clicked spot.
        assertEquals(class_17.field_1946.field_1915, broke.id);
        RecordedEvent placed = seen.get(RecordedEvent.Type.PLACE_BLOCK);
        assertEquals(top + 1, placed.y);
        assertEquals(class_17.field_1948.field_1915, placed.id);
        assertEquals(Rift.riftCrystal.field_461, seen.get(RecordedEvent.Type.USE_ITEM).id);
        assertEquals(class_17.field_1948.field_1915, seen.get(RecordedEvent.Type.DROP_ITEM).id);
        // HURT carries the damage amount in id, and DEATH from the zombie carries meta 54.
        assertEquals(2, seen.get(RecordedEvent.Type.HURT).id);
        assertEquals(54, seen.get(RecordedEvent.Type.DEATH).meta);

        // One tick lets the open screen take effect before the frame count is taken.
        mc.method_2112(new TravelScreen(player));
        Game.ticks(1);
        int frames = recorder.buffer().size();
        player.method_500();
        Game.ticks(10);
        assertEquals(frames, recorder.buffer().size());
        // After closing the screen, two ticks add exactly one frame, and the swing made while it
        // was open is not in it.
        mc.method_2112(null);
        Game.ticks(2);
        assertEquals(frames + 1, recorder.buffer().size());
        assertTrue(recorder.buffer().latest().events.isEmpty());
    }
}

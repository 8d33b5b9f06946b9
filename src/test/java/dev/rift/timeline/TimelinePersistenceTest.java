/*
 * Checks that a timeline outlives leaving the world. In the save "persisted", 600 ticks write
 * game/rift/persisted-42/timeline.ttr. Opening another save gives an empty recorder, and reopening
 * "persisted" restores the frame count and the instability value. Travelling afterwards keeps the
 * same recorder, which goes on adding frames.
 */
package dev.rift.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rift.Game;
import dev.rift.RiftActions;
import dev.rift.timeline.host.TimeTravelHost;

import java.io.File;

import org.junit.jupiter.api.Test;

class TimelinePersistenceTest {

    @Test
    void autosavedSavedOnLeavingRestoredOnRejoiningAndKeptAcrossDimensions() throws Exception {
        Game.openExact("persisted");
        File file = new File("game/rift/persisted-42/timeline.ttr");
        // Deleting the file first means isFile can only pass on a fresh write.
        file.delete();
        TimeTravelHost.get().instabilityFor(Game.player()).set(30f);
        Game.ticks(600);
        // Polls for up to 2 seconds, 100 tries of 20 ms each, instead of asserting straight away.
        for (int i = 0; i < 100 && !file.isFile(); i++) Thread.sleep(20);
        assertTrue(file.isFile());

        Game.ticks(10);
        int frames = TimeTravelHost.get().recorderFor(Game.player()).buffer().size();
        float instability = TimeTravelHost.get().instabilityFor(Game.player()).value();
        Game.open("elsewhere");
        assertEquals(0, TimeTravelHost.get().recorderFor(Game.player()).buffer().size());

        Game.openExact("persisted");
        SessionRecorder recorder = TimeTravelHost.get().recorderFor(Game.player());
        assertEquals(frames, recorder.buffer().size());
        // The 0.05 tolerance leaves room for the small change the meter goes through between
        // saving and reading.
        assertEquals(instability, TimeTravelHost.get().instabilityFor(Game.player()).value(), 0.05f);

        // Two ticks after travelling the same recorder has exactly one more frame, so crossing
        // dimensions does not reset it.
        RiftActions.travel.apply(Game.player());
        Game.ticks(2);
        assertSame(recorder, TimeTravelHost.get().recorderFor(Game.player()));
        assertEquals(frames + 1, recorder.buffer().size());
    }
}

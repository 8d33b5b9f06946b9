/*
 * Unit tests for the timeline pieces without a running game. TimelineStore round-trips frames and
 * instability through a file and reads a truncated or foreign file as having no frames.
 * SessionRecorder samples on every second tick and hangs pending events on the next frame, and it
 * drops events pushed while it is paused. Moment.slice splits frames into moments, newest first,
 * with event summaries and ages.
 */
package dev.rift.timeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import net.minecraft.class_18;
import net.minecraft.class_377;
import net.minecraft.class_54;
import net.minecraft.class_7;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class TimelineRulesTest {

    /**
     * Puts the frame at x = tick, y 64, z = -tick, so the round trip can tell frames apart by z.
     * With no events it passes null instead of an empty list.
     */
    private static PlayerFrame frame(long tick, RecordedEvent... events) {
        return new PlayerFrame(tick, tick, 64, -tick, 10f, 20f, 30f, 0.1, 0, 0, true, false, 5, 1,
                events.length == 0 ? null : new ArrayList<>(Arrays.asList(events)));
    }

    @Test
    void storeRoundTripsAndReadsBrokenOrForeignFilesAsEmpty(@TempDir Path dir) throws Exception {
        File file = dir.resolve("t.ttr").toFile();
        List<PlayerFrame> frames = List.of(frame(2),
                frame(4, RecordedEvent.block(RecordedEvent.Type.PLACE_BLOCK, 1, 2, 3, 4, 5), RecordedEvent.simple(RecordedEvent.Type.SWING)));
        // The second frame, at tick 4, reads back with z -4 and both its events in order, with
        // fields and meta intact.
        TimelineStore.save(file, frames, 42.5f);
        TimelineStore.Saved saved = TimelineStore.load(file);
        assertEquals(42.5f, saved.instability);
        assertEquals(2, saved.frames.size());
        PlayerFrame back = saved.frames.get(1);
        assertEquals(-4.0, back.z);
        assertEquals(RecordedEvent.Type.PLACE_BLOCK, back.events.get(0).type);
        assertEquals(3, back.events.get(0).z);
        assertEquals(5, back.events.get(0).meta);
        assertEquals(RecordedEvent.Type.SWING, back.events.get(1).type);

        byte[] whole = Files.readAllBytes(file.toPath());
        // Cutting the file to half its length must give no frames rather than an exception.
        Files.write(file.toPath(), Arrays.copyOf(whole, whole.length / 2));
        assertTrue(TimelineStore.load(file).frames.isEmpty());

        // A valid gzip stream with an unknown leading int is also read as empty.
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(new FileOutputStream(file)))) {
            out.writeInt(0x12345678);
            out.writeInt(2);
        }
        assertTrue(TimelineStore.load(file).frames.isEmpty());
    }

    @Test
    void recorderSamplesEveryOtherTickAndEventsRideTheNextFrame() {
        class_54 player = new class_54(new class_18(new class_7("w", 1L), new class_377(0)), "p");
        SessionRecorder recorder = new SessionRecorder(60);
        // The first tick adds no frame. The swing pushed after it rides on the frame made by the
        // second tick.
        recorder.tick(player);
        recorder.pushEvent(RecordedEvent.simple(RecordedEvent.Type.SWING));
        assertEquals(0, recorder.buffer().size());
        recorder.tick(player);
        assertEquals(1, recorder.buffer().size());
        assertEquals(1, recorder.buffer().latest().events.size());
        // The third and fourth ticks make a frame with no events, so an event is not repeated on
        // later frames.
        recorder.tick(player);
        recorder.tick(player);
        assertTrue(recorder.buffer().latest().events.isEmpty());

        // While paused the pushed swing is dropped and two ticks add no frame. After resuming, two
        // ticks add one frame with no events.
        recorder.setRecording(false);
        recorder.pushEvent(RecordedEvent.simple(RecordedEvent.Type.SWING));
        recorder.tick(player);
        recorder.tick(player);
        assertEquals(2, recorder.buffer().size());
        recorder.setRecording(true);
        recorder.tick(player);
        recorder.tick(player);
        assertEquals(3, recorder.buffer().size());
        assertTrue(recorder.buffer().latest().events.isEmpty());
    }

    @Test
    void momentsAreSlicedNewestFirstWithTheirCounts() {
        // The frames are numbered 0 to 149, with a death at 10 and one broken block at 140.
        List<PlayerFrame> frames = new ArrayList<>();
        for (int i = 0; i < 150; i++) {
            frames.add(i == 10 ? frame(i, RecordedEvent.simple(RecordedEvent.Type.DEATH))
                    : i == 140 ? frame(i, RecordedEvent.block(RecordedEvent.Type.BREAK_BLOCK, 0, 0, 0, 1, 0))
                    : frame(i));
        }
        List<Moment> moments = Moment.slice(frames, 6);
        // The asserted values fit moments of 60 frames counted back from the newest: 90 to 150
        // holding the break, then 30 to 90, and a shorter 0 to 30 holding the death.
        assertEquals(3, moments.size());
        assertEquals(90, moments.get(0).start);
        assertEquals("1 block", moments.get(0).summary());
        assertEquals("-0s", moments.get(0).age());
        assertEquals(0, moments.get(2).start);
        assertEquals(30, moments.get(2).end);
        assertEquals("died", moments.get(2).summary());
        assertEquals(12, moments.get(2).secondsAgo);
    }
}

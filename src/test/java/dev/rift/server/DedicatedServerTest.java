/*
 * Runs the mod on a dedicated server that both tests share. Each player gets a recorder,
 * instability meter and echo of their own, looked up by name. Leaving ends the echo, stops
 * tracking and gives a new empty recorder, but the instability value is kept. A player flagged
 * with field_1630 records nothing on host ticks. The client Minecraft class must carry no rift$
 * methods on the server.
 */
package dev.rift.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rift.Rift;
import dev.rift.entity.EchoEntity;
import dev.rift.timeline.PlayerFrame;
import dev.rift.timeline.RecordedEvent;
import dev.rift.timeline.SessionRecorder;
import dev.rift.timeline.host.DedicatedServerHost;
import dev.rift.timeline.host.TimeTravelHost;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ZombieEntity;
import net.minecraft.class_31;
import net.minecraft.class_69;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;

class DedicatedServerTest {
    /**
     * Started once and shared by both tests, which is why each test uses different player names.
     */
    private static MinecraftServer server;

    /**
     * Synchronized so that two tests run at the same time cannot both see null and start two
     * servers.
     */
    private static synchronized MinecraftServer server() {
        if (server == null) server = MinecraftServer.start("server", 42L);
        return server;
    }

    /**
     * Flattens the event types of every buffered frame in order, so equality checks both which
     * events there are and their order.
     */
    private static List<RecordedEvent.Type> events(SessionRecorder recorder) {
        List<RecordedEvent.Type> out = new ArrayList<>();
        for (PlayerFrame frame : recorder.buffer().snapshot()) {
            for (RecordedEvent event : frame.events) out.add(event.type);
        }
        return out;
    }

    @Test
    void eachPlayerHasTheirOwnRecordsUntilTheyLeave() throws Exception {
        MinecraftServer server = server();
        DedicatedServerHost host = RiftServer.host;
        assertSame(host, TimeTravelHost.get());
        // Fails if any declared method of Minecraft has "rift$" in its name.
        assertFalse(List.of(Minecraft.class.getDeclaredMethods()).toString().contains("rift$"));
        class_69 alice = server.players.join("Alice"), bob = server.players.join("Bob");

        // Alice swings and then takes 2 from a zombie, and Bob only swings. After 40 server ticks
        // Bob has 20 frames, one for every other tick.
        alice.method_500();
        alice.method_1355(new ZombieEntity(server.world), 2);
        bob.method_500();
        for (int i = 0; i < 40; i++) server.method_2171();
        assertEquals(List.of(RecordedEvent.Type.SWING, RecordedEvent.Type.HURT), events(host.recorderFor(alice)));
        assertEquals(List.of(RecordedEvent.Type.SWING), events(host.recorderFor(bob)));
        assertEquals(20, host.recorderFor(bob).buffer().size());

        class_31 lens = new class_31(Rift.recallLens, 1);
        // Calls the lens directly with Alice as the user, so only she gets an active echo.
        Rift.recallLens.method_451(lens, server.world, alice);
        EchoEntity echo = host.activeEcho(alice);
        assertNotNull(echo);
        assertNull(host.activeEcho(bob));
        // Set just before she leaves, to prove the value survives leaving.
        host.instabilityFor(alice).set(33f);

        // Bob's buffer is unchanged until the next two server ticks add one frame. Asking for
        // Alice's recorder again yields a new, empty one.
        server.players.method_575(alice);
        assertTrue(echo.field_1630);
        assertFalse(host.trackedPlayers().contains(alice));
        assertEquals(33f, host.instabilityFor(alice).value());
        assertEquals(20, host.recorderFor(bob).buffer().size());
        server.method_2171();
        server.method_2171();
        assertEquals(21, host.recorderFor(bob).buffer().size());
        assertNotSame(host.recorderFor(bob), host.recorderFor(alice));
        assertEquals(0, host.recorderFor(alice).buffer().size());
    }

    @Test
    void recordsAreKeptByNameAndRemovedPlayersAreNotTicked() {
        MinecraftServer server = server();
        DedicatedServerHost host = RiftServer.host;
        class_69 carol = server.players.join("Carol");
        // A different player object with the same name gets the same recorder, because recorders
        // are looked up by name.
        class_69 again = new class_69(server.world, "Carol");
        SessionRecorder recorder = host.recorderFor(carol);
        assertSame(recorder, host.recorderFor(again));
        // With field_1630 set, ten host ticks add no frames to the shared recorder.
        again.field_1630 = true;
        for (int i = 0; i < 10; i++) host.tick();
        assertEquals(0, recorder.buffer().size());
        // playerLeft takes only the name, and afterwards the next lookup creates a new recorder.
        host.playerLeft("Carol");
        assertNotSame(recorder, host.recorderFor(carol));
    }
}

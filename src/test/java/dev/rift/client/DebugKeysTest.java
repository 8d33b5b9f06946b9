/*
 * Presses each debug F-key for real and checks its chat reply and effects: the recorder summary,
 * Echo spawn, dismissal and a finished replay, the give kit, travel to the Past and back, the ruin
 * finder, a summoned Hunter, and the full-inventory refusal. It is skipped unless the architecture
 * has LWJGL 2 natives and an X display is set.
 */
package dev.rift.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import dev.rift.Game;
import dev.rift.Rift;
import dev.rift.RiftConfig;
import dev.rift.entity.RiftHunterEntity;
import dev.rift.timeline.host.TimeTravelHost;

import net.minecraft.ZombieEntity;
import net.minecraft.class_124;
import net.minecraft.class_17;
import net.minecraft.class_31;
import net.minecraft.class_40;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

/** The F-keys, pressed in the client's LWJGL window under X with xdotool. */
class DebugKeysTest {

    /**
     * Runs an external command with the test's output streams and blocks until it ends.
     */
    private static void run(String... command) throws Exception {
        new ProcessBuilder(command).inheritIO().start().waitFor();
    }

    /**
     * Holds the key across 10 ticks 20 ms apart, then releases it and runs 5 more. The client
     * ticks while the key is down and again after it is up, before the next press.
     */
    private static void press(String key) throws Exception {
        run("xdotool", "keydown", key);
        for (int i = 0; i < 10; i++) {
            Game.ticks(1);
            Thread.sleep(20);
        }
        run("xdotool", "keyup", key);
        for (int i = 0; i < 5; i++) {
            Game.ticks(1);
            Thread.sleep(20);
        }
    }

    @Test
    void theDebugKeysRecordSummonTravelBuildSpawnAndGive() throws Exception {
        String arch = System.getProperty("os.arch");
        assumeTrue(arch.equals("amd64") || arch.equals("x86_64") || arch.equals("x86"),
                "LWJGL 2 has no natives for " + arch + ": the client's Display cannot be made here");
        assumeTrue(System.getenv("DISPLAY") != null, "no X display");
        Game.client();
        // The window must exist before xdotool can find one titled exactly "Rift" and focus it.
        // --sync waits until the focus has taken.
        Minecraft.createDisplay();
        run("sh", "-c", "xdotool windowfocus --sync $(xdotool search --name '^Rift$' | head -1)");

        Game.open("keys");
        // Set after open, because open restores the defaults, and those turn the debug keys off.
        RiftConfig.debugKeys = true;
        // A 10-second replay keeps the Echo short enough to finish within the 200-tick wait below.
        RiftConfig.echoReplaySeconds = 10;
        class_40 player = Game.player();
        int top = Game.ground(0, 0) - 1;
        Game.hold(new class_31(class_124.field_477, 1));
        // Twenty steps 0.2 apart, two ticks each, give the recorder a path. The break, the zombie
        // hit and the rest that follow must add up to the 3 events F6 reports.
        for (int i = 0; i < 20; i++) {
            player.method_1340(0.5 + i * 0.2, top + 1 + player.field_1631, 0.5);
            Game.ticks(2);
        }
        Game.breakBlock(2, top, 1);
        Game.ticks(4);
        player.method_1355(new ZombieEntity(Game.world()), 100);
        Game.ticks(4);
        player.field_1036 = 20;
        Game.hold(new class_31(class_124.field_477, 1));
        Game.ticks(4);
        // The broken block is put back, so the world no longer matches what was recorded. The
        // finished replay reports this as its one divergence.
        Game.world().method_229(2, top, 1, class_17.field_1948.field_1915);

        int chat = Game.chat().size();
        press("F6");
        // The frame count and seconds are left open, but exactly 3 events are required.
        assertTrue(Game.said().matches("\\[Rift] \\d+ frames, [\\d.]+s recorded, 3 events"), Game.said());

        press("F7");
        assertTrue(Game.said().startsWith("[Rift] Echo spawned — replaying"), Game.said());
        press("F7");
        assertEquals("[Rift] Echo dismissed — the past replayed cleanly.", Game.said());
        // The third F7 spawns the Echo again and lets it run out. The loop ticks at most 200
        // times, waiting for no active Echo.
        press("F7");
        for (int i = 0; i < 200 && TimeTravelHost.get().activeEcho(player) != null; i++) Game.ticks(1);
        assertTrue(Game.saidSince(chat, "You stopped it."));
        assertTrue(Game.saidSince(chat, "It presses what it was carrying into your hands."));
        assertEquals("[Rift] Echo finished — 1 divergence — the world had moved on.", Game.said());
        // Instability must land within 1 of 27.
        assertEquals(27f, TimeTravelHost.get().instabilityFor(player).value(), 1f);
        // Two diamonds: the one held plus the one the Echo handed over.
        assertEquals(2, Game.count(class_124.field_477.field_461));

        press("F4");
        assertTrue(Game.said().startsWith("[Rift] Everything, plus the makings"), Game.said());
        assertEquals(1, Game.count(Rift.pocketWatch.field_461));

        press("F9");
        assertEquals("[Rift] The Past. Same land, none of your work.", Game.said());
        press("F9");
        assertEquals("[Rift] Back in the Present.", Game.said());

        press("F10");
        assertTrue(Game.said().matches("\\[Rift] A ruin, \\d+ blocks away \\(-?\\d+, -?\\d+\\)\\."), Game.said());

        press("F12");
        assertEquals("[Rift] Something is coming. 14 blocks behind you.", Game.said());
        boolean hunter = false;
        for (Object o : Game.world().field_198) hunter |= o instanceof RiftHunterEntity;
        assertTrue(hunter);

        // With every slot full, F4's kit has no room.
        for (int i = 0; i < 36; i++) player.field_519.field_745[i] = new class_31(class_17.field_1948, 64);
        press("F4");
        assertEquals("[Rift] Not enough room — free up some inventory space.", Game.said());
        // Turned back off, because later tests in the JVM share this client.
        RiftConfig.debugKeys = false;
    }
}

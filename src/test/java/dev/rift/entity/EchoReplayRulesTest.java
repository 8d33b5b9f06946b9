/*
 * Checks two rules an echo keeps while replaying a recorded death or block placement. A death is
 * prevented when the recorded killer is absent, is replayed when such a killer stands nearby, and
 * is never prevented when no killer was recorded. A placement onto an occupied spot counts as a
 * divergence and leaves that block as it was, while a placement into air goes ahead. Each case
 * builds a four-frame timeline through replay and usually runs it in its own fresh world from
 * world().
 */
package dev.rift.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rift.Game;
import dev.rift.timeline.PlayerFrame;
import dev.rift.timeline.RecordedEvent;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ZombieEntity;
import net.minecraft.class_18;
import net.minecraft.class_377;
import net.minecraft.class_7;

import org.junit.jupiter.api.Test;

class EchoReplayRulesTest {

    /**
     * Builds frames for ticks 0 to 3, all at the same spot, and puts the event only on frame 1. It
     * then starts playback under the name "p", adds the echo to the world and ticks three times
     * before returning, so each caller's assertions see the echo after that frame has been played.
     */
    private static EchoEntity replay(class_18 world, RecordedEvent event) {
        List<PlayerFrame> frames = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            List<RecordedEvent> events = new ArrayList<>();
            if (i == 1) events.add(event);
            frames.add(new PlayerFrame(i, 0.5, 64, 0.5, 0, 0, 0, 0, 0, 0, true, false, 0, 0, events));
        }
        EchoEntity echo = new EchoEntity(world);
        echo.playback(frames, "p");
        world.method_210(echo);
        for (int i = 0; i < 3; i++) world.tick();
        return echo;
    }

    private static class_18 world() {
        // Each call returns a new world, so a zombie or block left by one case is not seen by the
        // next unless the test reuses the world on purpose.
        Game.client();
        return new class_18(new class_7("rules", 7L), new class_377(0));
    }

    @Test
    void aDeathByAnAbsentKillerIsPreventedAndByAPresentOneReplayed() {
        // The callers read meta 54 as a death by a zombie: the spared echo reports killedBy as
        // "Zombie".
        RecordedEvent byZombie = RecordedEvent.block(RecordedEvent.Type.DEATH, 0, 0, 0, 0, 54);
        EchoEntity spared = replay(world(), byZombie);
        assertTrue(spared.deathPrevented);
        assertEquals("Zombie", spared.killedBy);

        class_18 world = world();
        ZombieEntity zombie = new ZombieEntity(world);
        // Puts the zombie at x 6, 5.5 blocks from the echo's x 0.5, which is close enough that the
        // same recorded death now goes ahead.
        zombie.method_1340(6, 64, 0.5);
        world.method_210(zombie);
        EchoEntity killed = replay(world, byZombie);
        assertFalse(killed.deathPrevented);
        // The twenty extra ticks let the replayed death finish, after which the echo's field_1630
        // is expected to be set.
        for (int i = 0; i < 20; i++) world.tick();
        assertTrue(killed.field_1630);

        // With meta 0 no killer was recorded, so the death is not prevented even though no mob is
        // present.
        EchoEntity fell = replay(world(), RecordedEvent.block(RecordedEvent.Type.DEATH, 0, 0, 0, 0, 0));
        assertFalse(fell.deathPrevented);
    }

    @Test
    void placingOntoSomethingDivergesAndPlacingIntoAirDoesNot() {
        class_18 world = world();
        // The spot at y 63 already holds block 2, so the recorded placement counts as one
        // divergence and block 2 stays.
        EchoEntity blocked = replay(world, RecordedEvent.block(RecordedEvent.Type.PLACE_BLOCK, 0, 63, 0, 4, 0));
        assertEquals(1, blocked.divergences);
        assertEquals(2, world.method_1776(0, 63, 0));
        // This uses the same world as the case above, but y 64 is empty, so block 4 is placed and
        // no divergence is counted.
        EchoEntity placed = replay(world, RecordedEvent.block(RecordedEvent.Type.PLACE_BLOCK, 0, 64, 0, 4, 0));
        assertEquals(0, placed.divergences);
        assertEquals(4, world.method_1776(0, 64, 0));
    }
}

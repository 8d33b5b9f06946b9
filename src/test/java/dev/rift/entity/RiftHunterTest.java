/*
 * Covers the hunter that comes for players with high instability. In a live game, with the meter
 * set to 80, the hunter appears on the 99th tick, between 11 and 21 blocks away horizontally. It
 * takes the player from 20 to 15 and is removed the tick after instability drops to 30. The second
 * test drives HunterWatch by hand in a bare world with two players. No hunter spawns while both
 * are below the threshold, the hunter heads for the more unstable player, and it stays until both
 * players are calm.
 */
package dev.rift.entity;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rift.Game;
import dev.rift.instability.HunterWatch;
import dev.rift.timeline.host.TimeTravelHost;

import net.minecraft.class_18;
import net.minecraft.class_377;
import net.minecraft.class_40;
import net.minecraft.class_54;
import net.minecraft.class_7;
import net.minecraft.client.render.entity.EntityRenderer;

import org.junit.jupiter.api.Test;

class RiftHunterTest {

    /**
     * Returns the first hunter in the world's entity list, or null when there is none.
     */
    private static RiftHunterEntity hunterIn(class_18 world) {
        for (Object o : world.field_198) {
            if (o instanceof RiftHunterEntity) return (RiftHunterEntity) o;
        }
        return null;
    }

    @Test
    void aCriticalPlayerIsHuntedStruckAndLeftWhenCalm() {
        Game.open("hunter");
        class_40 player = Game.player();
        TimeTravelHost.get().instabilityFor(player).set(80f);
        // Pins the spawn tick: after 98 ticks there is still no hunter, and one more tick brings
        // it.
        Game.ticks(98);
        assertNull(hunterIn(Game.world()));
        Game.ticks(1);
        RiftHunterEntity hunter = hunterIn(Game.world());
        assertNotNull(hunter);
        double dx = hunter.field_1600 - player.field_1600, dz = hunter.field_1602 - player.field_1602;
        // Only x and z are used, so the 11 to 21 range is a horizontal distance.
        double away = Math.sqrt(dx * dx + dz * dz);
        assertTrue(away >= 11 && away <= 21, "spawned " + away + " away");
        assertEquals("/mob/rift_hunter.png", EntityRenderer.boundTexture);

        // Waits up to 600 ticks for field_1036 to leave 20, then expects exactly 15, which is one
        // drop of 5.
        for (int i = 0; i < 600 && player.field_1036 == 20; i++) Game.ticks(1);
        assertEquals(15, player.field_1036);
        hunter.method_1355(player, 1);
        assertEquals(0.0, hunter.field_1603);

        // At 30 the player is no longer critical, and a single tick is enough for the hunter's
        // field_1630 to be set.
        TimeTravelHost.get().instabilityFor(player).set(30f);
        Game.ticks(1);
        assertTrue(hunter.field_1630);
    }

    @Test
    void theWatchWaitsItsIntervalAndTheThresholdAndTheHunterPicksTheMostUnstable() {
        Game.client();
        // Clears HunterWatch's static state so that ticks from other tests do not move its
        // interval. The test resets it again at the end.
        HunterWatch.reset();
        class_18 world = new class_18(new class_7("hunt", 5L), new class_377(0));
        class_54 calm = new class_54(world, "calm"), wild = new class_54(world, "wild");
        calm.method_1340(0.5, 65.62, 0.5);
        wild.method_1340(0.5, 65.62, 10.5);
        world.method_210(calm);
        world.method_210(wild);
        // 74 and 60 are both below 75, where tiersAndClamping puts CRITICAL, so 100 watch ticks
        // spawn nothing.
        TimeTravelHost.get().instabilityFor(calm).set(74f);
        TimeTravelHost.get().instabilityFor(wild).set(60f);
        for (int i = 0; i < 100; i++) HunterWatch.tick(calm);
        assertNull(hunterIn(world));

        // With calm down to 50, wild at 60 is now the more unstable player. The hunter is placed
        // at z 5.5, halfway between them, so a rise in z after one tick means it moved toward wild
        // at z 10.5.
        TimeTravelHost.get().instabilityFor(calm).set(50f);
        RiftHunterEntity hunter = new RiftHunterEntity(world);
        hunter.method_1340(0.5, 65, 5.5);
        world.method_210(hunter);
        world.tick();
        assertTrue(hunter.field_1602 > 5.5);
        // Wild drops to 40, but calm is still at 50, and the hunter stays.
        TimeTravelHost.get().instabilityFor(wild).set(40f);
        world.tick();
        assertTrue(!hunter.field_1630);
        // With both players at 40 the hunter leaves on the next tick.
        TimeTravelHost.get().instabilityFor(calm).set(40f);
        world.tick();
        assertTrue(hunter.field_1630);
        HunterWatch.reset();
    }
}

/*
 * Checks the instability meter and what the HUD draws for it. Nothing is drawn at zero, while a
 * set value shows a tier label and a bar in the tier colour. In the Present the meter loses 1
 * point over 100 ticks. A tick in the Past leaves it unchanged, 24 ticks in the Future raise it
 * slightly, and the era label is shown in both eras. The calm rod draws off 15 points per use and
 * is used up after twenty draws. tiersAndClamping pins the tier boundaries and the 0 to 100 clamp.
 */
package dev.rift.instability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rift.Game;
import dev.rift.Rift;
import dev.rift.RiftActions;
import dev.rift.timeline.host.TimeTravelHost;

import java.util.List;

import net.minecraft.class_31;
import net.minecraft.class_584;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class InstabilityTest {

    /**
     * Renders a frame first, so the returned strings come from that render.
     */
    private static List<String> drawn(Minecraft mc) {
        mc.render();
        return mc.field_2815.drawn;
    }

    @Test
    void theHudShowsTheMeterAndEraWhichDecaysDriftsAndTheRodDrawsOff() {
        Minecraft mc = Game.open("hud");
        Instability meter = TimeTravelHost.get().instabilityFor(Game.player());
        assertTrue(drawn(mc).isEmpty());
        meter.set(50f);
        assertTrue(drawn(mc).contains("Instability: Unstable"));
        boolean bar = false;
        for (int[] fill : class_584.fills) {
            // Matches a recorded fill whose entries 0, 2 and 4 are 4, 44 and the UNSTABLE colour
            // with the top byte forced to 0xFF.
            if (fill[0] == 4 && fill[2] == 44 && fill[4] == (0xFF000000 | Instability.Tier.UNSTABLE.colour)) bar = true;
        }
        assertTrue(bar);
        // One hundred ticks in the Present take the meter from 50 to 49.
        Game.ticks(100);
        assertEquals(49f, meter.value(), 0.001f);

        // After arriving in the Past the label shows "-0s" and the meter holds at 49 for that
        // tick.
        RiftActions.travel.apply(Game.player());
        Game.ticks(1);
        assertTrue(drawn(mc).contains("The Past  -0s"));
        assertEquals(49f, meter.value(), 0.001f);
        // The first call returns to the Present. Years are then set to 100 before travelling
        // again, so the label shows "+100y" and 24 ticks there raise the meter from 49 to 49.1.
        RiftActions.travel.apply(Game.player());
        TimeTravelHost.get().visitFor(Game.player()).years = 100;
        RiftActions.travel.apply(Game.player());
        Game.ticks(24);
        assertTrue(drawn(mc).contains("The Future  +100y"));
        assertEquals(49.1f, meter.value(), 0.01f);
        RiftActions.travel.apply(Game.player());
        Game.ticks(1);

        // One draw takes 49 to 34 and leaves the stack count at 1.
        class_31 rod = Game.hold(new class_31(Rift.calmRod, 1));
        meter.set(49f);
        Game.use();
        assertEquals("[Rift] The rod drinks it in — Instability 49% to 34%.", Game.said());
        assertEquals(1, rod.method_722());
        // With the meter empty the rod refuses and is not used up.
        meter.clear();
        Game.use();
        assertEquals("[Rift] Nothing to draw off. The timeline is quiet.", Game.said());
        assertEquals(1, rod.method_722());
        // One earlier draw plus these 19 makes twenty, after which the hand is empty.
        for (int i = 0; i < 19; i++) {
            meter.set(50f);
            Game.use();
        }
        assertNull(Game.player().field_519.method_675());
    }

    @Test
    void tiersAndClamping() {
        // Boundaries: 0 is STABLE, any amount above it is UNEASY, 40 is UNSTABLE and 75 is
        // CRITICAL.
        Instability meter = new Instability();
        assertEquals(Instability.Tier.STABLE, meter.tier());
        meter.add(0.01f);
        assertEquals(Instability.Tier.UNEASY, meter.tier());
        meter.set(40f);
        assertEquals(Instability.Tier.UNSTABLE, meter.tier());
        meter.set(75f);
        assertEquals(Instability.Tier.CRITICAL, meter.tier());
        // Adding 20 divergences on top of 75 stops at 100, which counts as full.
        meter.addDivergences(20);
        assertEquals(100f, meter.value());
        assertTrue(meter.isFull());
        // The clamp holds at the bottom as well: subtracting 150 gives 0, and setting -3 gives a
        // fraction of 0.
        meter.add(-150f);
        assertEquals(0f, meter.value());
        meter.set(-3f);
        assertEquals(0f, meter.fraction());
    }
}

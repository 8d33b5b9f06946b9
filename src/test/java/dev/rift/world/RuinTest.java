/*
 * Checks ruin generation end to end through the Game harness. visitPlannedRuin resets the
 * settings, opens a world under a fixed name, asks RuinGenerator.findNearest for a ruin within 96
 * blocks of the origin, puts the player over it and runs one tick before the tests read the world.
 * The tests then read the blocks and chest slots around the rift block, the past dimension's copy
 * of that chunk, and the chat lines from the compass and the watch. The last two tests call
 * RiftRuin.generate directly on fresh worlds.
 */
package dev.rift.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rift.Game;
import dev.rift.Rift;
import dev.rift.RiftConfig;

import java.util.Random;

import net.minecraft.class_134;
import net.minecraft.class_17;
import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_377;
import net.minecraft.class_40;
import net.minecraft.class_55;
import net.minecraft.class_7;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;

class RuinTest {

    /** The height of the rift block in a column, or -1. */
    private static int riftAt(class_18 world, int x, int z) {
        // Only heights 60 to 79 are scanned, so a rift block outside that band reads as -1 like a
        // missing one, and the lowest match wins.
        for (int y = 60; y < 80; y++) {
            if (world.method_1776(x, y, z) == Rift.riftBlock.field_1915) return y;
        }
        return -1;
    }

    /**
     * Generation on and off use different world names, and ruinRarity is fixed at 400 for both.
     * The result is {x, z} as findNearest gives it, and the player stands at height 70 over that
     * block's centre (+0.5).
     */
    private static int[] visitPlannedRuin(boolean generate) {
        Game.client();
        Game.defaults();
        RiftConfig.generateRuins = generate;
        RiftConfig.ruinRarity = 400;
        Game.openExact(generate ? "ruins" : "no-ruins");
        int[] ruin = RuinGenerator.findNearest(Game.world(), 0, 0, 96);
        // A null result fails the test here, so the index reads below cannot throw.
        assertNotNull(ruin);
        Game.player().method_1340(ruin[0] + 0.5, 70, ruin[1] + 0.5);
        Game.ticks(1);
        return ruin;
    }

    @Test
    void newOverworldChunksGetTheRuinThatFindNearestPlansWithItsLoot() {
        int[] ruin = visitPlannedRuin(true);
        class_18 world = Game.world();
        int y = riftAt(world, ruin[0], ruin[1]);
        // riftAt gives -1 when no rift block is found, so any positive height proves one was
        // generated.
        assertTrue(y > 0);
        boolean loot = false;
        // dx and dz each take only -2 and 2, so this checks the four diagonal spots two blocks
        // below the rift block. One pocket watch in any slot of any of those chests is enough.
        for (int dx = -2; dx <= 2; dx += 4) {
            for (int dz = -2; dz <= 2; dz += 4) {
                class_55 chest = world.method_1777(ruin[0] + dx, y - 2, ruin[1] + dz);
                if (chest instanceof class_134) {
                    for (int slot = 0; slot < ((class_134) chest).method_948(); slot++) {
                        class_31 stack = ((class_134) chest).method_954(slot);
                        if (stack != null && stack.field_753 == Rift.pocketWatch.field_461) loot = true;
                    }
                }
            }
        }
        assertTrue(loot);

        Minecraft mc = Game.client();
        class_18 past = mc.worldFor(Rift.pastDimensionId());
        // Shifting right by 4 turns block coordinates into chunk coordinates. The arithmetic shift
        // floors, so x = -5 gives chunk -1, not 0.
        past.decorateAround(ruin[0] >> 4, ruin[1] >> 4);
        assertEquals(-1, riftAt(past, ruin[0], ruin[1]));

        // With generation switched off, the spot that findNearest still plans must have no rift
        // block.
        int[] none = visitPlannedRuin(false);
        assertEquals(-1, riftAt(Game.world(), none[0], none[1]));
    }

    @Test
    void theCompassAndTheCrouchedWatchPointAtTheNearestRuin() {
        int[] ruin = visitPlannedRuin(true);
        class_40 player = Game.player();
        Game.hold(new class_31(Rift.timeCompass, 1));
        Game.use();
        // Standing on the ruin's own block, the expected distance is 0 and the text says "right
        // here" in place of a direction.
        assertEquals("[Rift] Rift Ruin: 0 blocks right here (" + ruin[0] + ", " + ruin[1] + ").", Game.said());
        // Both places stay in the ruin's chunk, so the search finds the same ruin first.
        player.method_1340(ruin[0] + 10.5, 70, ruin[1] - 3.5);
        Game.use();
        // The player is 10 blocks along +x and 4 along -z from the ruin. The expected text names
        // only the larger axis and shows the straight distance sqrt(116) ≈ 10.8 as 10.
        assertEquals("[Rift] Rift Ruin: 10 blocks west (" + ruin[0] + ", " + ruin[1] + ").", Game.said());
        player.method_1340(ruin[0] + 10.5, 70, ruin[1] + 10.5);
        Game.use();
        // An offset of 10 along both +x and +z gives sqrt(200) ≈ 14.1, expected as 14 with a
        // diagonal direction.
        assertEquals("[Rift] Rift Ruin: 14 blocks northwest (" + ruin[0] + ", " + ruin[1] + ").", Game.said());

        player.sneaking = true;
        Game.hold(new class_31(Rift.pocketWatch, 1));
        // The chat size is read first so that saidSince looks only at lines added by this use.
        int chat = Game.chat().size();
        Game.use();
        assertTrue(Game.saidSince(chat, "Player — Instability 0%, era: the Present"));
        // While sneaking, the watch is expected to print a status line and then, as its last line,
        // the nearest ruin.
        assertTrue(Game.said().startsWith("[Rift] Nearest Rift Ruin: 14 blocks northwest"));
    }

    @Test
    void aRuinRefusesASlope() {
        Game.client();
        // The stone covers x 0..7, z -8..7 and heights 64 to 66, and nothing else is placed. A
        // ruin at x = 0 therefore has stone on one side and none on the other, while x = -20 is
        // clear of it. The same Random seed is used for both calls.
        class_18 world = new class_18(new class_7("slope", 1L), new class_377(0));
        for (int x = 0; x < 8; x++) {
            for (int z = -8; z < 8; z++) {
                for (int y = 64; y < 67; y++) world.method_229(x, y, z, class_17.field_1945.field_1915);
            }
        }
        assertFalse(RiftRuin.generate(world, 0, 0, new Random(1)));
        assertTrue(RiftRuin.generate(world, -20, 0, new Random(1)));
    }

    @Test
    void theBlockBesideAStandingPillarStandsOnTheFloor() {
        Game.client();
        int onFloor = 0;
        // Ten seeds give ten worlds and random streams. Seeds where generation fails are skipped,
        // and the final assert needs at least one seed with a corner block at height 64.
        for (long seed = 0; seed < 10; seed++) {
            class_18 world = new class_18(new class_7("ruin", seed), new class_377(0));
            if (!RiftRuin.generate(world, 0, 0, new Random(seed))) continue; // a tree in the way
            for (int dx = -2; dx <= 2; dx += 4) {
                for (int dz = -2; dz <= 2; dz += 4) {
                    // At each of the four ±2 corners, a field_1891 block may sit at height 64 but
                    // must never sit at 65.
                    if (world.method_1776(dx, 64, dz) == class_17.field_1891.field_1915) onFloor++;
                    assertTrue(world.method_1776(dx, 65, dz) != class_17.field_1891.field_1915);
                }
            }
        }
        assertTrue(onFloor > 0);
    }
}

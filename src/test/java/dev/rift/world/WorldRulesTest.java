/*
 * Unit-checks the world-history rules on small worlds built from a seed. PastEdits keeps each
 * remembered block's first state and queues the edits inside an anchored cube. PastJournal filters
 * its entries by a time value, Aging changes single blocks from a seed, and FutureJournal survives
 * a save and load and replays its records onto a world. Blocks are compared as int ids, with three
 * of them held in constants.
 */
package dev.rift.world;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rift.Game;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.class_17;
import net.minecraft.class_18;
import net.minecraft.class_377;
import net.minecraft.class_7;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldRulesTest {
    private static final int STONE = 1, COBBLE = 4, PLANKS = 5;

    /**
     * Each call builds a fresh world, so tests never see each other's blocks. Game.client() runs
     * first, as in the other tests.
     */
    private static class_18 world(long seed) {
        Game.client();
        return new class_18(new class_7("rules", seed), new class_377(0));
    }

    @Test
    void pastEditsRevertToTheFirstStateAndQueueOnlyTheAnchoredCube() {
        class_18 world = world(1L);
        PastEdits edits = new PastEdits();
        // remember runs before each change. The second call for 0,70,0 already sees COBBLE, yet
        // revert must restore 0, so only the first remembered state counts.
        edits.remember(world, 0, 70, 0);
        world.method_229(0, 70, 0, COBBLE);
        edits.remember(world, 0, 70, 0);
        world.method_229(0, 70, 0, PLANKS);
        edits.remember(world, 2, 72, 2);
        world.method_229(2, 72, 2, STONE);
        edits.remember(world, 3, 70, 0);
        world.method_229(3, 70, 0, STONE);
        // A cube of radius 2 around 0,70,0 holds 2,72,2, with every offset 2, but not 3,70,0,
        // whose x offset is 3. That is why the merge below has two entries.
        edits.anchor(0, 70, 0, 2);

        assertEquals(1, edits.revert(world));
        // Every remembered block goes back to 0, including 3,70,0 outside the anchored cube.
        assertEquals(0, world.method_1776(0, 70, 0));
        assertEquals(0, world.method_1776(2, 72, 2));
        assertEquals(0, world.method_1776(3, 70, 0));
        // Each merge entry is six ints starting x, y, z and the block last set there, so 0,70,0
        // shows PLANKS rather than COBBLE. The expected order is the reverse of the remember
        // calls.
        List<int[]> merge = edits.takePendingMerge();
        assertEquals(2, merge.size());
        assertArrayEquals(new int[]{2, 72, 2, STONE, 0, 0}, merge.get(0));
        assertArrayEquals(new int[]{0, 70, 0, PLANKS, 0, 0}, merge.get(1));
        assertEquals(2, edits.takePendingContents().size());
        // Taking the merge list empties it, so a second call gives an empty list.
        assertTrue(edits.takePendingMerge().isEmpty());
    }

    @Test
    void theJournalShowsWhatIsNotYetDeeperAndTheTimelessBlockAlways() {
        PastJournal journal = new PastJournal();
        // Going by the counts below, an entry is visible while the asked value is at most its last
        // argument. For 120 and 30, asking at 30, 60 and 600 gives 2, 1 and 0 entries.
        journal.add(new PastJournal.Entry(0, 70, 0, COBBLE, 0, 0, 120));
        journal.add(new PastJournal.Entry(1, 70, 0, 100, 3, 0, 30));
        assertEquals(2, journal.visibleAt(30).size());
        assertEquals(1, journal.visibleAt(60).size());
        assertEquals(0, journal.visibleAt(600).size());
        // Marking block 100 as timeless brings back the entry holding that block at 600, where
        // nothing was visible before.
        journal.setTimelessBlock(100);
        assertEquals(1, journal.visibleAt(600).size());
        // lastPlacedAt gives the block journalled at a position, and -1 for a position never
        // added.
        assertEquals(COBBLE, journal.lastPlacedAt(0, 70, 0));
        assertEquals(-1, journal.lastPlacedAt(5, 70, 0));
    }

    @Test
    void agingDependsOnlyOnSeedPositionAndYears() {
        int[] first = agedColumn(7L, 5L), again = agedColumn(7L, 5L), other = agedColumn(7L, 6L);
        assertArrayEquals(first, again);
        // assertNotEquals on two int arrays would compare references, so the arrays are compared
        // as strings. Changing only the aging seed from 5 to 6 must change at least one of the 64
        // blocks.
        assertNotEquals(java.util.Arrays.toString(first), java.util.Arrays.toString(other));
    }

    @Test
    void agedAirFillsWithWaterBelowTheSeaAndWithSandBesideSand() {
        class_18 world = world(4L);
        int water = class_17.field_1823.field_1915, sand = class_17.field_1826.field_1915;
        int flooded = 0, sanded = 0;
        // In each column, water at z=0 sits beside air at z=1 at height 50. Sand at z=0 sits
        // beside whatever the fresh world has at z=1 at height 64. After aging 500 with seed 5,
        // some but not all of the 64 columns must change each way.
        for (int x = 0; x < 64; x++) {
            world.method_229(x, 50, 0, water);
            world.method_229(x, 50, 1, 0);
            world.method_229(x, 64, 0, sand);
            Aging.age(world, x, 50, 1, 500, 5L);
            Aging.age(world, x, 64, 1, 500, 5L);
            if (world.method_1776(x, 50, 1) == water) flooded++;
            if (world.method_1776(x, 64, 1) == sand) sanded++;
        }
        assertTrue(flooded > 0 && flooded < 64, "flooded " + flooded);
        assertTrue(sanded > 0 && sanded < 64, "sanded " + sanded);
    }

    private static int[] agedColumn(long worldSeed, long agingSeed) {
        class_18 world = world(worldSeed);
        int[] out = new int[64];
        for (int x = 0; x < 64; x++) {
            world.method_229(x, 64, 0, COBBLE);
            // Each call uses years 300. Only the aging seed differs between the calls in the
            // determinism test.
            Aging.age(world, x, 64, 0, 300, agingSeed);
            out[x] = world.method_1776(x, 64, 0);
        }
        return out;
    }

    @Test
    void theFutureJournalRoundTripsAndComesBackOnlyToAFutureAsFarOn(@TempDir Path dir) {
        FutureJournal journal = new FutureJournal();
        journal.record(0, 64, 0, class_17.field_1831.field_1915, 0, 100);
        journal.record(1, 64, 0, COBBLE, 0, 100);
        journal.record(1, 64, 0, class_17.field_1831.field_1915, 0, 100);
        journal.record(2, 63, 0, 0, 0, 500);
        File file = dir.resolve("future.journal").toFile();
        journal.save(file);
        FutureJournal loaded = new FutureJournal();
        // applyTo runs only on the loaded copy, so the counts below also check that the save and
        // load keep the records.
        loaded.load(file);

        class_18 world = world(3L);
        // At 20, earlier than every recorded time, nothing is applied and 0,64,0 stays 0.
        assertEquals(0, loaded.applyTo(world, 20, 9L));
        assertEquals(0, world.method_1776(0, 64, 0));
        // At 100 two records are applied. 2,63,0, recorded as 0 at time 500, is expected to hold
        // field_1946 at this point.
        assertEquals(2, loaded.applyTo(world, 100, 9L));
        assertEquals(class_17.field_1946.field_1915, world.method_1776(2, 63, 0));
        // At 500 the record for 2,63,0 applies as recorded, leaving 0.
        assertEquals(2, loaded.applyTo(world, 500, 9L));
        assertEquals(0, world.method_1776(2, 63, 0));

        class_18 cobbled = world(3L);
        FutureJournal walls = new FutureJournal();
        // Forty cobble records at time 20 are applied at 100 with seed 9. The applied count must
        // be strictly between 0 and 40, so only some of them come back.
        for (int x = 0; x < 40; x++) walls.record(x, 70, 5, COBBLE, 0, 20);
        int standing = walls.applyTo(cobbled, 100, 9L);
        assertTrue(standing < 40 && standing > 0, "standing " + standing);
    }
}

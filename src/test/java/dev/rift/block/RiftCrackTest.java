/*
 * Walks through the Rift crack in a fresh save. A non-glass stack only gets a hint, and glass
 * yields a shard and swaps in the dim block at level 15. A second glass use is refused at no cost.
 * The level counts down until the crack relights, and with a full inventory the shard drops into
 * the world.
 */
package dev.rift.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rift.Game;
import dev.rift.Rift;

import net.minecraft.class_142;
import net.minecraft.class_17;
import net.minecraft.class_18;
import net.minecraft.class_31;

import org.junit.jupiter.api.Test;

class RiftCrackTest {

    @Test
    void glassDrawsAShardTheCrackDimsCountsDownAndRelights() {
        Game.open("crack");
        class_18 world = Game.world();
        int y = Game.ground(2, 2);
        world.method_229(2, y, 2, Rift.riftBlock.field_1915);

        // A non-glass stack only gets the hint, and nothing is taken.
        Game.hold(new class_31(class_17.field_1948, 1));
        Game.useOn(2, y, 2);
        assertEquals("[Rift] It hums. Glass might catch some of it.", Game.said());

        // Two glass, so the counts can show that one is spent on the shard and none on the refused
        // use.
        class_31 glass = Game.hold(new class_31(class_17.field_1834, 2));
        Game.useOn(2, y, 2);
        assertEquals("[Rift] A shard comes loose.", Game.said());
        assertEquals(1, glass.field_751);
        assertEquals(1, Game.count(Rift.riftShard.field_461));
        assertEquals(Rift.riftDimBlock.field_1915, world.method_1776(2, y, 2));
        assertEquals(15, world.method_1778(2, y, 2));
        Game.useOn(2, y, 2);
        assertEquals("[Rift] Dimmed. Give it a moment.", Game.said());
        assertEquals(1, glass.field_751);

        // The level falls by one every 20 ticks: 14 after 20 ticks, still dim after 299, and at
        // 300 (15 × 20) the crack returns with 0.
        Game.ticks(20);
        assertEquals(14, world.method_1778(2, y, 2));
        Game.ticks(279);
        assertEquals(Rift.riftDimBlock.field_1915, world.method_1776(2, y, 2));
        Game.ticks(1);
        assertEquals(Rift.riftBlock.field_1915, world.method_1776(2, y, 2));
        assertEquals(0, world.method_1778(2, y, 2));

        // All 36 slots are filled with full stacks, leaving no room, so the shard must show up as
        // a class_142 in the world's field_198.
        for (int i = 0; i < 36; i++) Game.player().field_519.field_745[i] = new class_31(class_17.field_1948, 64);
        Game.hold(new class_31(class_17.field_1834, 2));
        Game.useOn(2, y, 2);
        boolean dropped = false;
        for (Object o : world.field_198) {
            if (o instanceof class_142 && ((class_142) o).stack.field_753 == Rift.riftShard.field_461) dropped = true;
        }
        assertTrue(dropped);
    }
}

/*
 * Kills the player while they carry two stacks, then counts the item entities left after 50 ticks.
 * With temporalDeathDrops on, both drops are temporal, with field_565 at most 1 and field_566
 * above 30000. With it off, each drop reads 50 in field_565, the number of ticks run.
 */
package dev.rift.instability;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rift.Game;
import dev.rift.RiftConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ZombieEntity;
import net.minecraft.class_142;
import net.minecraft.class_17;
import net.minecraft.class_31;

import org.junit.jupiter.api.Test;

class TemporalDropTest {

    /**
     * Opens a fresh game each call, so the two settings never share drops. It holds 3 of one item,
     * puts 7 cobble in slot 5 and takes 100 from a zombie.
     */
    private static List<class_142> deathDrops(boolean temporal) {
        Game.open("drops");
        RiftConfig.temporalDeathDrops = temporal;
        Game.hold(new class_31(class_17.field_1834, 3));
        Game.player().field_519.field_745[5] = new class_31(class_17.field_1948, 7);
        Game.player().method_1355(new ZombieEntity(Game.world()), 100);
        Game.ticks(50);
        List<class_142> drops = new ArrayList<>();
        for (Object o : Game.world().field_198) {
            if (o instanceof class_142) drops.add((class_142) o);
        }
        return drops;
    }

    @Test
    void whatADyingPlayerDropsIsHeldOnlyWhenTheSettingIsOn() {
        List<class_142> held = deathDrops(true);
        assertEquals(2, held.size());
        for (class_142 drop : held) {
            assertTrue(((TemporalDrop) drop).rift$isTemporal());
            assertTrue(drop.field_565 <= 1 && drop.field_566 > 30000);
        }

        for (class_142 drop : deathDrops(false)) {
            assertEquals(50, drop.field_565);
        }
    }
}

/*
 * Checks in a started client that the mod's blocks, items, entities, dimensions and renderers are
 * registered and have lang names. It also checks that each shaped recipe crafts its product, and
 * that class_44's table maps a shard to a crystal and salvage to iron.
 */
package dev.rift;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dev.rift.client.render.EchoRenderer;
import dev.rift.client.render.HunterRenderer;
import dev.rift.entity.EchoEntity;
import dev.rift.entity.RiftHunterEntity;

import java.io.InputStream;
import java.util.Properties;

import net.minecraft.class_124;
import net.minecraft.class_148;
import net.minecraft.class_17;
import net.minecraft.class_206;
import net.minecraft.class_31;
import net.minecraft.class_44;
import net.minecraft.client.render.entity.EntityRenderer;
import net.modificationstation.stationapi.api.registry.DimensionRegistry;
import net.modificationstation.stationapi.api.template.block.TemplateBlock;
import net.modificationstation.stationapi.api.template.item.TemplateItem;

import org.junit.jupiter.api.Test;

class LoadTest {

    /**
     * Builds a 3×3 grid from nine cells in order, so cells must hold at least nine entries. A null
     * cell stays empty, a class_17 becomes a one-count class_31 of it, and anything else is cast
     * to class_124. Returns what class_148's manager crafts from the grid, which is null when no
     * recipe matches.
     */
    private static class_31 craft(Object... cells) {
        class_31[] grid = new class_31[9];
        for (int i = 0; i < 9; i++) {
            Object c = cells[i];
            grid[i] = c == null ? null : c instanceof class_17 ? new class_31((class_17) c, 1) : new class_31((class_124) c, 1);
        }
        return class_148.method_538().craft(grid);
    }

    @Test
    void registersEverythingAndItsRecipesCraft() throws Exception {
        // Starting the client loads the mod, so the registries are filled before any lookup below.
        Game.client();
        class_17[] blocks = {Rift.timeAnchor, Rift.riftBlock, Rift.riftDimBlock};
        class_124[] items = {Rift.riftCrystal, Rift.riftShard, Rift.salvage, Rift.calmRod, Rift.timeCompass,
                Rift.recallLens, Rift.pocketWatch};
        // If the lang file is absent, getResourceAsStream returns null and Properties.load throws,
        // failing the test before any name check.
        Properties lang = new Properties();
        try (InputStream in = getClass().getResourceAsStream("/assets/rift/lang/en_US.lang")) {
            lang.load(in);
        }
        for (class_17 block : blocks) {
            // The block must sit at its own id in the class_17 table, so no other block holds that
            // slot.
            assertTrue(class_17.field_1937[block.field_1915] == block);
            assertNotNull(lang.getProperty(block.translationKey + ".name"), block.translationKey);
        }
        for (class_124 item : items) {
            assertTrue(class_124.byId[item.field_461] == item);
            assertNotNull(lang.getProperty(item.translationKey + ".name"), item.translationKey);
        }
        // Identifiers and entity names carry the rift namespace.
        assertEquals("rift:rift_dim", ((TemplateBlock) Rift.riftDimBlock).identifier.toString());
        assertEquals("rift:pocket_watch", ((TemplateItem) Rift.pocketWatch).identifier.toString());
        assertEquals("rift:echo", class_206.method_734(new EchoEntity(null)));
        assertEquals("rift:rift_hunter", class_206.method_734(new RiftHunterEntity(null)));
        // Both mod dimensions must have been given a legacy id.
        assertTrue(DimensionRegistry.INSTANCE.getLegacyId(Rift.PAST_ID).isPresent());
        assertTrue(DimensionRegistry.INSTANCE.getLegacyId(Rift.FUTURE_ID).isPresent());
        // Each mod entity must resolve to its own renderer class.
        assertTrue(EntityRenderer.forType(EchoEntity.class) instanceof EchoRenderer);
        assertTrue(EntityRenderer.forType(RiftHunterEntity.class) instanceof HunterRenderer);

        class_124 redstone = class_124.field_403, diamond = class_124.field_477, iron = class_124.field_478;
        class_124 gold = class_124.field_479, crystal = Rift.riftCrystal, salvage = Rift.salvage;
        class_17 glass = class_17.field_1834, stone = class_17.field_1945;
        // Only the result's id is compared, so the crafted count is not checked.
        assertEquals(crystal.field_461, craft(null, diamond, null, redstone, diamond, redstone, null, diamond, null).field_753);
        assertEquals(Rift.recallLens.field_461, craft(null, glass, null, glass, crystal, glass, null, iron, null).field_753);
        assertEquals(Rift.pocketWatch.field_461, craft(gold, gold, gold, gold, crystal, gold, null, redstone, null).field_753);
        assertEquals(Rift.calmRod.field_461, craft(null, crystal, null, iron, class_124.field_377, iron, null, class_124.field_377, null).field_753);
        assertEquals(Rift.timeCompass.field_461, craft(null, salvage, null, salvage, class_124.field_417, salvage, null, salvage, null).field_753);
        assertEquals(Rift.timeAnchor.field_1915, craft(iron, crystal, iron, crystal, stone, crystal, stone, stone, stone).field_753);
        // The crystal shape with redstone in the bottom-middle cell must craft nothing, so that
        // cell must hold a diamond.
        assertNull(craft(null, diamond, null, redstone, diamond, redstone, null, redstone, null));

        // The test reads class_44's result for an input id: a shard maps to a crystal and salvage
        // maps to iron.
        assertEquals(crystal.field_461, class_44.method_144().result(Rift.riftShard.field_461).field_753);
        assertEquals(iron.field_461, class_44.method_144().result(salvage.field_461).field_753);
    }
}

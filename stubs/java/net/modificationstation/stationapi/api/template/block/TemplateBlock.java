// Stand-in for StationAPI's TemplateBlock: a block under an identifier, given the first free id
// in the game's block table.
package net.modificationstation.stationapi.api.template.block;

import net.minecraft.class_15;
import net.minecraft.class_17;
import net.modificationstation.stationapi.api.util.Identifier;
import net.modificationstation.stationapi.api.util.Namespace;

public class TemplateBlock extends class_17 {
    public final Identifier identifier;

    public TemplateBlock(Identifier identifier, class_15 material) {
        super(freeId(), material);
        this.identifier = identifier;
    }

    private static int freeId() {
        for (int id = 100; id < class_17.field_1937.length; id++) {
            if (class_17.field_1937[id] == null) return id;
        }
        throw new IllegalStateException("no free block id");
    }

    public void setTranslationKey(Namespace namespace, String name) {
        this.translationKey = "tile." + namespace + "." + name;
    }
}

// Stand-in for StationAPI's TemplateItem: an item under an identifier, given the first free id
// in the game's item table.
package net.modificationstation.stationapi.api.template.item;

import net.minecraft.class_124;
import net.modificationstation.stationapi.api.util.Identifier;
import net.modificationstation.stationapi.api.util.Namespace;

public class TemplateItem extends class_124 {
    public final Identifier identifier;

    public TemplateItem(Identifier identifier) {
        super(freeRawId());
        this.identifier = identifier;
    }

    private static int freeRawId() {
        for (int raw = 1000; raw + 256 < class_124.byId.length; raw++) {
            if (class_124.byId[raw + 256] == null) return raw;
        }
        throw new IllegalStateException("no free item id");
    }

    public void setTranslationKey(Namespace namespace, String name) {
        this.translationKey = "item." + namespace + "." + name;
    }
}

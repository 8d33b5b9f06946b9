// Stand-in for StationAPI's entity registration event: enters the type in the game's entity table.
package net.modificationstation.stationapi.api.event.entity;

import net.minecraft.class_206;
import net.minecraft.class_57;
import net.modificationstation.stationapi.api.util.Identifier;

public class EntityRegisterEvent {
    public void register(Identifier id, Class<? extends class_57> type) {
        class_206.register(type, id.toString());
    }
}

// Stand-in for StationAPI's entity renderer registration event.
package net.modificationstation.stationapi.api.client.event.render.entity;

import net.minecraft.client.render.entity.EntityRenderer;
import net.minecraft.class_57;

/**
 * Registering a type again replaces its renderer, since EntityRenderer keeps them in a map.
 */
public class EntityRendererRegisterEvent {
    public void register(Class<? extends class_57> type, EntityRenderer renderer) {
        EntityRenderer.register(type, renderer);
    }
}

/*
 * Renders a Rift Hunter by binding the entity's field_1019 and drawing one HunterModel, shared by
 * every call, at 1/16 scale.
 */
package dev.rift.client.render;

import dev.rift.client.render.model.HunterModel;
import dev.rift.entity.RiftHunterEntity;

import net.minecraft.class_57;
import net.minecraft.client.render.entity.EntityRenderer;

/** Draws the Rift Hunter with {@link HunterModel} and its own texture. */
public class HunterRenderer extends EntityRenderer {
    private final HunterModel model = new HunterModel();

    @Override
    public void render(class_57 entity, double x, double y, double z, float yaw, float tickDelta) {
        // The cast throws for any entity that isn't a RiftHunterEntity.
        bindTexture(((RiftHunterEntity) entity).field_1019);
        model.render(0.0625F);
    }
}

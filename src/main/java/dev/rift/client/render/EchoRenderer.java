/*
 * Renders an Echo by casting the entity to EchoEntity, binding the Echo's field_1019 and drawing
 * one model, shared by every call, at 1/16 scale. It then writes the Echo's label through the
 * client's field_2815.
 */
package dev.rift.client.render;

import dev.rift.entity.EchoEntity;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_57;
import net.minecraft.class_87;
import net.minecraft.client.Minecraft;
import net.minecraft.client.render.entity.EntityRenderer;

/** Draws an Echo as the player it replays, with that player's name above it. */
public class EchoRenderer extends EntityRenderer {
    private final class_87 model = new class_87(0.0F);

    @Override
    public void render(class_57 entity, double x, double y, double z, float yaw, float tickDelta) {
        EchoEntity echo = (EchoEntity) entity;
        bindTexture(echo.field_1019);
        model.render(0.0625F);
        // The game instance may be null, and the cast assumes it is the client. When it is null
        // only the label is skipped, since the model is already drawn.
        Minecraft mc = (Minecraft) FabricLoader.getInstance().getGameInstance();
        if (mc != null) {
            mc.field_2815.method_1903(echo.label, 0, 0, 0xFFFFFFFF);
        }
    }
}

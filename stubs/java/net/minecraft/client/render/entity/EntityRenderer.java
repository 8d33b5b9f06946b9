// Stand-in for the game's entity renderer and its table by entity type. Binding a texture checks
// that the resource exists; nothing is drawn.
package net.minecraft.client.render.entity;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_57;

public abstract class EntityRenderer {
    private static final Map<Class<?>, EntityRenderer> RENDERERS = new HashMap<>();
    /** The texture bound last. */
    public static String boundTexture;

    public static void register(Class<? extends class_57> type, EntityRenderer renderer) {
        RENDERERS.put(type, renderer);
    }

    public static EntityRenderer forType(Class<?> type) {
        return RENDERERS.get(type);
    }

    public abstract void render(class_57 entity, double x, double y, double z, float yaw, float tickDelta);

    protected void bindTexture(String path) {
        try (InputStream in = EntityRenderer.class.getResourceAsStream(path)) {
            if (in == null) throw new IllegalStateException("missing texture " + path);
        } catch (IOException e) {
            throw new IllegalStateException("unreadable texture " + path, e);
        }
        boundTexture = path;
    }
}

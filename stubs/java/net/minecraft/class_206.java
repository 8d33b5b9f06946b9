// Stand-in for the game's entity table: raw ids and names by type, and making an entity by id.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_206 {
    private static final Map<Class<?>, Integer> IDS = new HashMap<>();
    private static final Map<Class<?>, String> NAMES = new HashMap<>();
    private static final Map<Integer, Class<?>> TYPES = new HashMap<>();
    private static int next = 200;

    static {
        register(class_142.class, "Item", 1);
        register(ZombieEntity.class, "Zombie", 54);
    }

    private class_206() {}

    public static void register(Class<?> type, String name, int id) {
        IDS.put(type, id);
        NAMES.put(type, name);
        TYPES.put(id, type);
    }

    /** Stand-in helper for the registration event: the next free id. */
    public static void register(Class<?> type, String name) {
        register(type, name, next++);
    }

    /** Raw id of the entity's type, 0 for a type not in the table (players). */
    public static int method_733(class_57 entity) {
        Integer id = IDS.get(entity.getClass());
        return id == null ? 0 : id;
    }

    public static String method_734(class_57 entity) {
        return NAMES.get(entity.getClass());
    }

    public static class_57 method_735(int rawId, class_18 world) {
        Class<?> type = TYPES.get(rawId);
        if (type == null) return null;
        try {
            return (class_57) type.getConstructor(class_18.class).newInstance(world);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}

// Stand-in for the game's smelting recipes: one input id to one output stack.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_44 {
    private static final class_44 INSTANCE = new class_44();
    private final Map<Integer, class_31> recipes = new HashMap<>();

    public static class_44 method_144() {
        return INSTANCE;
    }

    public void method_146(int input, class_31 output) {
        recipes.put(input, output);
    }

    /** Stand-in helper, as a furnace asks: what the input smelts into, or null. */
    public class_31 result(int input) {
        class_31 out = recipes.get(input);
        return out == null ? null : out.method_724();
    }
}

// Stand-in for the game's crafting recipes: shaped recipes (row strings, then character and
// ingredient pairs), matched against a 3x3 grid at any offset.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class class_148 {
    private static final class_148 INSTANCE = new class_148();

    private static final class Shaped {
        final int width, height;
        final int[] ids;
        final class_31 output;

        Shaped(int width, int height, int[] ids, class_31 output) {
            this.width = width;
            this.height = height;
            this.ids = ids;
            this.output = output;
        }
    }

    /**
     * Starts empty, unlike the game's recipe manager, which registers the vanilla recipes when it
     * is built.
     */
    private final List<Shaped> recipes = new ArrayList<>();

    public static class_148 method_538() {
        return INSTANCE;
    }

    private void method_539(class_31 output, Object... ingredients) {
        List<String> rows = new ArrayList<>();
        int i = 0;
        while (i < ingredients.length && ingredients[i] instanceof String) rows.add((String) ingredients[i++]);
        Map<Character, Integer> key = new HashMap<>();
        for (; i + 1 < ingredients.length; i += 2) {
            Object in = ingredients[i + 1];
            int id = in instanceof class_17 ? ((class_17) in).field_1915
                    : in instanceof class_124 ? ((class_124) in).field_461 : ((class_31) in).field_753;
            key.put((Character) ingredients[i], id);
        }
        int width = rows.get(0).length(), height = rows.size();
        int[] ids = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                char c = rows.get(y).charAt(x);
                ids[y * width + x] = c == ' ' ? 0 : key.get(c);
            }
        }
        recipes.add(new Shaped(width, height, ids, output));
    }

    /** Stand-in helper, as a crafting table asks: the result for a 3x3 grid (row by row), or null. */
    public class_31 craft(class_31[] grid) {
        for (Shaped recipe : recipes) {
            for (int ox = 0; ox + recipe.width <= 3; ox++) {
                for (int oy = 0; oy + recipe.height <= 3; oy++) {
                    // Only the unmirrored layout is tried, unlike the game, which also matches a
                    // shaped recipe flipped left to right.
                    if (matches(recipe, grid, ox, oy)) return recipe.output.method_724();
                }
            }
        }
        return null;
    }

    private static boolean matches(Shaped recipe, class_31[] grid, int ox, int oy) {
        for (int y = 0; y < 3; y++) {
            for (int x = 0; x < 3; x++) {
                int rx = x - ox, ry = y - oy;
                int want = rx >= 0 && ry >= 0 && rx < recipe.width && ry < recipe.height
                        ? recipe.ids[ry * recipe.width + rx] : 0;
                class_31 cell = grid[y * 3 + x];
                // Only ids are compared; the game also checks an ingredient's damage.
                if ((cell == null ? 0 : cell.field_753) != want) return false;
            }
        }
        return true;
    }
}

// Stand-in for the client's interaction manager: using the held item, using it on a block (the
// block's own use first, then placing a held block on the clicked side) and breaking a block.
package net.minecraft;

import net.minecraft.client.Minecraft;

public class class_504 {
    private final Minecraft field_2104;

    public class_504(Minecraft game) {
        this.field_2104 = game;
    }

    /** Uses the held item; true when there was an item to use. */
    public boolean method_1712(class_54 player, class_18 world, class_31 stack) {
        if (stack == null || stack.item() == null) return false;
        class_31 result = stack.item().method_451(stack, world, player);
        player.field_519.field_745[player.field_519.field_747] = result == null || result.field_751 <= 0 ? null : result;
        return true;
    }

    /** Uses the held stack on a block's side. */
    public boolean method_1713(class_54 player, class_18 world, class_31 stack, int x, int y, int z, int side) {
        class_17 clicked = class_17.field_1937[world.method_1776(x, y, z)];
        if (clicked != null && clicked.method_1608(world, x, y, z, player)) return true;
        if (stack == null || stack.field_753 >= 256 || class_17.field_1937[stack.field_753] == null) return false;
        int px = x + (side == 4 ? -1 : side == 5 ? 1 : 0);
        int py = y + (side == 0 ? -1 : side == 1 ? 1 : 0);
        int pz = z + (side == 2 ? -1 : side == 3 ? 1 : 0);
        if (world.method_1776(px, py, pz) != 0) return false;
        world.method_201(px, py, pz, stack.field_753, stack.method_722());
        if (--stack.field_751 <= 0) player.field_519.field_745[player.field_519.field_747] = null;
        return true;
    }

    /** Breaks a block of the current world and drops what it drops; false for air or an unbreakable block. */
    public boolean method_1716(int x, int y, int z, int side) {
        class_18 world = field_2104.field_2804;
        int id = world.method_1776(x, y, z);
        if (id == 0) return false;
        class_17 block = class_17.field_1937[id];
        if (block != null && block.hardness < 0) return false;
        int meta = world.method_1778(x, y, z);
        world.method_229(x, y, z, 0);
        if (block != null) {
            for (int i = block.method_1603(world.field_214); i > 0; i--) {
                int drop = block.method_1601(meta, world.field_214);
                if (drop > 0) {
                    world.method_210(new class_142(world, x + 0.5, y + 0.5, z + 0.5,
                            new class_31(drop, 1, block.method_1629(meta))));
                }
            }
        }
        return true;
    }
}

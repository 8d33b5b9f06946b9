package dev.rift.world;

import dev.rift.Rift;

import java.util.Random;

import net.minecraft.class_134;
import net.minecraft.class_17;
import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_55;

/**
 * Rift ruins: a small broken structure around a rift block, with a loot chest.
 */
public final class RiftRuin {

    private RiftRuin() {
    }

    /** Plan and (if safe) build a ruin centred at {@code (x, z)} on {@code world}. Returns {@code true} when built. */
    public static boolean generate(class_18 world, int x, int z, Random r) {
        // Every roll on r below decides the layout, so the same seed always builds the same ruin.
        int y = world.method_228(x, z);
        if (y < 5 || y > 100) return false; // needs room underground and can't climb into the sky
        // Accept a gentle dip but refuse real slopes.
        int lo = y;
        // Checks an 11x11 area. The inner 9x9 must also have nothing three blocks above the centre
        // height.
        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                int h = world.method_228(x + dx, z + dz);
                if (Math.abs(h - y) > 1) return false;
                if (Math.abs(dx) <= 4 && Math.abs(dz) <= 4 && world.method_1776(x + dx, y + 3, z + dz) != 0) return false; // interior under something — hill/overhang
                lo = Math.min(lo, h);
            }
        }
        // Build from the lowest ground height found; fill air below the site so nothing floats.
        y = lo;
        for (int dx = -5; dx <= 5; dx++) {
            for (int dz = -5; dz <= 5; dz++) {
                // Clear the space the ruin occupies.
                for (int cy = 0; cy <= 6; cy++) {
                    // Clears seven layers, y to y+6, across the whole 11x11.
                    world.method_229(x + dx, y + cy, z + dz, 0);
                }
                for (int cy = 7; cy <= 20; cy++) {
                    int above = world.method_1776(x + dx, y + cy, z + dz);
                    // Higher up, swap two block types for others.
                    if (above == class_17.field_1826.field_1915) world.method_229(x + dx, y + cy, z + dz, class_17.field_1838.field_1915);
                    else if (above == class_17.field_1827.field_1915) world.method_229(x + dx, y + cy, z + dz, class_17.field_1948.field_1915);
                }
                // Only four layers are filled, so a deeper gap stays open below.
                for (int down = 1; down <= 4; down++) {
                    if (world.method_1776(x + dx, y - down, z + dz) == 0) {
                        world.method_229(x + dx, y - down, z + dz, class_17.field_1945.field_1915);
                    }
                }
            }
        }

        // A floor, and broken walls of random height around the rim.
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                boolean core = Math.abs(dx) <= 2 && Math.abs(dz) <= 2;
                // The floor lies at y-1. The 5x5 core gets one block and the ring around it
                // another, then about a quarter of the core is replaced.
                world.method_229(x + dx, y - 1, z + dz, core ? class_17.field_1889.field_1915 : class_17.field_1948.field_1915);
                if (core && r.nextInt(4) == 0) world.method_229(x + dx, y - 1, z + dz, class_17.field_1827.field_1915);
            }
        }
        for (int dx = -3; dx <= 3; dx++) {
            for (int dz = -3; dz <= 3; dz++) {
                if (Math.abs(dx) == 3 || Math.abs(dz) == 3) {
                    // One rim column in five gets no wall. The rest are 2 to 4 high.
                    int h = r.nextInt(5) == 0 ? 0 : 2 + r.nextInt(3);
                    for (int dy = 0; dy < h; dy++) {
                        boolean top = dy == h - 1;
                        // The top block of a wall uses the first type half the time; lower blocks
                        // use it a quarter of the time.
                        int b = r.nextInt(top ? 2 : 4) == 0 ? class_17.field_1889.field_1915 : class_17.field_1948.field_1915;
                        world.method_229(x + dx, y + dy, z + dz, b);
                    }
                }
            }
        }

        // Corner pillars of varied height; one has collapsed and left rubble around its base.
        int collapsed = r.nextInt(4);
        int[][] pillars = {{-3, -3}, {-3, 3}, {3, -3}, {3, 3}};
        for (int i = 0; i < pillars.length; i++) {
            int px = x + pillars[i][0], pz = z + pillars[i][1];
            // The collapsed pillar is 1 high and the others are 4 or 5.
            int h = (i == collapsed) ? 1 : 4 + r.nextInt(2);
            for (int dy = 0; dy < h; dy++) {
                world.method_229(px, y + dy, pz, r.nextInt(4) == 0 ? class_17.field_1889.field_1915 : class_17.field_1948.field_1915);
            }
            if (i == collapsed) {
                for (int s = 0; s < 3; s++) {
                    // Rubble lands within one block of the pillar, and only on air.
                    int sx = px + r.nextInt(3) - 1, sz = pz + r.nextInt(3) - 1;
                    if (world.method_1776(sx, y, sz) == 0) world.method_229(sx, y, sz, class_17.field_1889.field_1915);
                }
            }
        }

        // Partial roof along one side.
        int roofSide = r.nextInt(4);
        if (roofSide != collapsed) {
            // A 5-high pillar tops out at y+4, directly under this roof.
            int roofY = y + 5;
            int span = 2 + r.nextInt(2);
            for (int i = -3; i <= 3; i++) {
                // Sides 0 and 1 run along x at z-3 and z+3. Sides 2 and 3 run along z at x-3 and
                // x+3. Each further row steps one inward.
                boolean along = roofSide < 2;
                int rx = along ? x + i : x + (roofSide == 2 ? -3 : 3);
                int rz = along ? z + (roofSide == 0 ? -3 : 3) : z + i;
                for (int in = 0; in < span; in++) {
                    int cx = along ? rx : rx + (roofSide == 2 ? in : -in);
                    int cz = along ? rz + (roofSide == 0 ? in : -in) : rz;
                    // The outer row (in 0) is always placed, the next three times in four, and the
                    // third half the time.
                    if (r.nextInt(4) >= in) world.method_229(cx, roofY, cz, r.nextInt(3) == 0 ? class_17.field_1889.field_1915 : class_17.field_1948.field_1915);
                }
            }
        }

        // A gap instead of a door.
        int side = r.nextInt(4);
        int dx = side == 0 ? -3 : (side == 1 ? 3 : 0);
        int dz = side == 2 ? -3 : (side == 3 ? 3 : 0);
        // This runs after the walls and pillars, so they can't refill the gap. It leaves a
        // three-high opening in the middle of one side.
        for (int dy = 0; dy < 3; dy++) world.method_229(x + dx, y + dy, z + dz, 0);

        // The plinth, with the rift block on top.
        for (int ddx = -1; ddx <= 1; ddx++) {
            for (int ddz = -1; ddz <= 1; ddz++) {
                // The 3x3 plinth at ±1 stays clear of the chest at ±2 and the walls at ±3.
                world.method_229(x + ddx, y, z + ddz, class_17.field_1948.field_1915);
            }
        }
        world.method_229(x, y + 1, z, class_17.field_1889.field_1915);
        if (Rift.riftBlock != null) {
            // Without riftBlock, only the base block at y+1 is placed.
            world.method_229(x, y + 2, z, Rift.riftBlock.field_1915);
        }

        // A chest in one inner corner with a pocket watch and a few rift shards.
        int cx = x + (r.nextBoolean() ? 2 : -2);
        int cz = z + (r.nextBoolean() ? 2 : -2);
        world.method_229(cx, y, cz, class_17.field_1895.field_1915);
        class_55 be = world.method_1777(cx, y, cz);
        if (be instanceof class_134) {
            class_134 chest = (class_134) be;
            if (Rift.pocketWatch != null) {
                // The bound is at least 1. If method_948 returned 27, the watch would go in a slot
                // from 0 to 12 and the shards in 13 to 15.
                chest.method_950(r.nextInt(Math.max(1, chest.method_948() / 2)), new class_31(Rift.pocketWatch, 1));
            }
            if (Rift.riftShard != null) {
                chest.method_950(chest.method_948() / 2 + r.nextInt(3), new class_31(Rift.riftShard, 2 + r.nextInt(3)));
            }
            chest.method_947();
        }

        // Up to three blocks scattered in the air inside.
        for (int i = 0; i < 3; i++) {
            int wx = x + r.nextInt(5) - 2, wz = z + r.nextInt(5) - 2, wy = y + 1 + r.nextInt(3);
            // Each of the three tries places a block half the time, and only on air.
            if (world.method_1776(wx, wy, wz) == 0 && r.nextInt(2) == 0) {
                world.method_229(wx, wy, wz, class_17.field_1844.field_1915);
            }
        }

        // Sometimes a block beside a standing pillar.
        for (int i = 0; i < pillars.length; i++) {
            if (i == collapsed || r.nextInt(3) != 0) continue;
            int cropx = x + (pillars[i][0] > 0 ? 2 : -2), cropz = z + (pillars[i][1] > 0 ? 2 : -2);
            // Needs air at y and something at y-1 to stand on.
            if (world.method_1776(cropx, y, cropz) == 0 && world.method_1776(cropx, y - 1, cropz) != 0) {
                world.method_229(cropx, y, cropz, class_17.field_1891.field_1915);
            }
        }

        // Loose blocks around the outer ring.
        for (int i = 0; i < 10; i++) {
            int sx = x + r.nextInt(11) - 5, sz = z + r.nextInt(11) - 5;
            // Skips the inner 7x7, so only places 4 or 5 from the centre get loose blocks.
            if (Math.abs(sx - x) < 4 && Math.abs(sz - z) < 4) continue;
            if (world.method_1776(sx, y, sz) == 0 && world.method_1776(sx, y - 1, sz) != 0) {
                world.method_229(sx, y, sz, r.nextBoolean() ? class_17.field_1889.field_1915 : class_17.field_1827.field_1915);
            }
        }
        return true;
    }
}

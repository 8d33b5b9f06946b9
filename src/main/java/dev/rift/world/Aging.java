package dev.rift.world;

import net.minecraft.class_17;
import net.minecraft.class_18;

/**
 * What the intervening years did to the world.
 *
 * It is one hash rolled per block per reason, under a weight that is small
 * when the years are few and most of the world when they are not.
 */
public final class Aging {

    private Aging() {
    }

    /** Sea level. Air below it next to water fills with water. */
    private static final int SEA_BLOCK = 63;

    /**
     * One roll of the dice for one block for one reason, in [0, 1].
     *
     * A shift and a multiply is not much of a hash, but it is fast, and it is
     * not being asked to keep secrets.
     */
    private static float roll(long seed, int x, int y, int z, int years, int salt) {
        long h = seed;
        h = h * 31 + x;
        h = h * 31 + y;
        h = h * 31 + z;
        h = h * 31 + years;
        h = h * 31 + salt;
        h ^= h >>> 33;
        h *= 0xFF51AFD7ED558CCDL;
        h ^= h >>> 33;
        // Keeps the top 24 bits and divides by their maximum, so 0 and 1 are both possible.
        return ((h >>> 40) & 0xFFFFFFL) / (float) 0xFFFFFF;
    }

    /**
     * How much of the world changes. Grows with the years until it reaches all
     * of it at 460.
     */
    private static float weight(int years) {
        // 0.08 at zero years, 0.28 at 100, and capped at 1 from 460 on. A negative number of years
        // would give less than 0.08.
        return Math.min(1f, 0.08f + years / 500f);
    }

    /**
     * Age one block, in place. The outcome depends only on the seed, the
     * position and the years. Returns whether anything was changed.
     */
    public static boolean age(class_18 world, int x, int y, int z, int years, long seed) {
        int id = world.method_1776(x, y, z);

        // Each change is rolled per block, not per type, so neighbouring
        // blocks of one kind do not all change together.
        float w = weight(years);

        if (id == class_17.field_1948.field_1915) {
            // A covered block changes at 35% of the weight. With w = 0.28 that is 0.098.
            float chance = exposed(world, x, y, z) ? w : w * 0.35f;
            // Each branch has its own salt, so the rolls for different reasons at one block do not
            // agree.
            if (roll(seed, x, y, z, years, 1) < chance) {
                world.method_229(x, y, z, class_17.field_1889.field_1915);
                return true;
            }
        }

        if (id == class_17.field_1949.field_1915 && roll(seed, x, y, z, years, 2) < w * 0.5f) {
            world.method_229(x, y, z, 0);
            return true;
        }

        if (id == class_17.field_1834.field_1915 && roll(seed, x, y, z, years, 3) < w * 0.6f) {
            world.method_229(x, y, z, 0);
            return true;
        }

        if (id == class_17.field_1891.field_1915 && roll(seed, x, y, z, years, 4) < w) {
            world.method_229(x, y, z, 0);
            return true;
        }

        if (id == class_17.field_1947.field_1915
                && world.method_1776(x, y + 1, z) == 0
                && roll(seed, x, y, z, years, 5) < w) {
            world.method_229(x, y, z, class_17.field_1946.field_1915);
            return true;
        }

        if (id == class_17.field_1946.field_1915 && world.method_1776(x, y + 1, z) == 0) {
            float r = roll(seed, x, y, z, years, 6);
            // The three outcomes share one roll and are tested from the lowest band up, so at most
            // one happens. Below 0.05w a tree is tried. If a tree is not allowed, the same roll
            // falls through to the 0.07w band.
            if (r < w * 0.05f && (w > 0.5f || nearLeaves(world, x, y, z))) {
                // A tree needs either a heavy weight or leaves already nearby.
                return grow(world, x, y + 1, z, years, seed);
            }
            if (r < w * 0.07f) {
                world.method_229(x, y + 1, z, class_17.field_1950.field_1915);
                return true;
            }
            if (r < w * 0.35f) {
                world.method_201(x, y + 1, z, class_17.field_1845.field_1915, 1);
                return true;
            }
        }

        if (id == class_17.field_1945.field_1915 && exposed(world, x, y, z)) {
            float r = roll(seed, x, y, z, years, 7);
            // One roll, three exclusive bands: 12% of w, then 23%, then 7%. That totals 42% of w,
            // and above it nothing changes.
            if (r < w * 0.12f) {
                world.method_229(x, y, z, class_17.field_1889.field_1915);
                return true;
            }
            if (r < w * 0.35f) {
                world.method_229(x, y, z, class_17.field_1948.field_1915);
                return true;
            }
            if (r < w * 0.42f) {
                world.method_229(x, y, z, class_17.field_1827.field_1915);
                return true;
            }
        }

        if ((id == class_17.field_1894.field_1915 || id == class_17.field_1902.field_1915
                || id == class_17.field_1888.field_1915 || id == class_17.field_1899.field_1915)
                && roll(seed, x, y, z, years, 8) < w * 0.5f) {
            world.method_229(x, y, z, 0);
            return true;
        }

        if (id == class_17.field_1895.field_1915 && roll(seed, x, y, z, years, 18) < w * 0.45f) {
            world.method_229(x, y, z, 0);
            return true;
        }

        if (id == class_17.field_1849.field_1915 && roll(seed, x, y, z, years, 9) < w) {
            world.method_229(x, y, z, class_17.field_1947.field_1915);
            return true;
        }

        if (id == class_17.field_1876.field_1915 && roll(seed, x, y, z, years, 10) < w * 0.4f) {
            world.method_229(x, y, z, 0);
            return true;
        }

        if (isOre(id) && roll(seed, x, y, z, years, 11) < w * 0.4f) {
            return spread(world, x, y, z, id, seed, years);
        }

        if (id == class_17.field_1826.field_1915) {
            // The low bands (under 0.07w) and the high band (over 1 − 0.25w) cannot overlap for
            // any w up to 1. At w = 1 they are below 0.07 and above 0.75.
            float r = roll(seed, x, y, z, years, 15);
            if (world.method_1776(x, y + 1, z) == 0) {
                if (r < w * 0.04f) {
                    world.method_229(x, y + 1, z, class_17.field_1846.field_1915);
                    return true;
                }
                if (r < w * 0.07f && world.method_1776(x, y + 2, z) == 0) {
                    // Needs two blocks of air above.
                    world.method_229(x, y + 1, z, class_17.field_1870.field_1915);
                    return true;
                }
            }
            // A high roll with something on top replaces the block itself.
            if (r > 1f - w * 0.25f && world.method_1776(x, y + 1, z) != 0) {
                world.method_229(x, y, z, class_17.field_1838.field_1915);
                return true;
            }
        }

        if (id == 0 && roll(seed, x, y, z, years, 16) < w * 0.5f
                && world.method_1776(x, y - 1, z) != 0
                && (world.method_1776(x + 1, y, z) == class_17.field_1826.field_1915
                || world.method_1776(x - 1, y, z) == class_17.field_1826.field_1915
                || world.method_1776(x, y, z + 1) == class_17.field_1826.field_1915
                || world.method_1776(x, y, z - 1) == class_17.field_1826.field_1915)) {
            world.method_229(x, y, z, class_17.field_1826.field_1915);
            return true;
        }

        if (id == class_17.field_1827.field_1915 && roll(seed, x, y, z, years, 17) < w * 0.15f
                && world.method_1776(x, y + 1, z) == 0) {
            world.method_229(x, y, z, class_17.field_1948.field_1915);
            return true;
        }

        if (id == 0 && y < SEA_BLOCK && touchingWater(world, x, y, z)
                && roll(seed, x, y, z, years, 12) < w * 0.6f) {
            world.method_229(x, y, z, class_17.field_1823.field_1915);
            return true;
        }
        return false;
    }

    private static boolean isOre(int id) {
        return id == class_17.field_1830.field_1915 || id == class_17.field_1829.field_1915
                || id == class_17.field_1828.field_1915 || id == class_17.field_1897.field_1915
                || id == class_17.field_1862.field_1915 || id == class_17.field_1835.field_1915;
    }

    /**
     * A seam, over the centuries: the ore drifts into one neighbouring block,
     * picked by the roll, if that block is stone.
     */
    private static boolean spread(class_18 world, int x, int y, int z, int ore, long seed, int years) {
        int[][] neighbours = {{1, 0, 0}, {-1, 0, 0}, {0, 1, 0}, {0, -1, 0}, {0, 0, 1}, {0, 0, -1}};
        // The modulo folds a roll of exactly 1.0, which would give 6, back to 0. This is a
        // separate roll (salt 13) from the one that decided whether to spread.
        int pick = (int) (roll(seed, x, y, z, years, 13) * neighbours.length) % neighbours.length;
        int nx = x + neighbours[pick][0];
        int ny = y + neighbours[pick][1];
        int nz = z + neighbours[pick][2];
        // Ore only moves into field_1945. Otherwise nothing changes and the call reports false.
        if (world.method_1776(nx, ny, nz) != class_17.field_1945.field_1915) {
            return false;
        }
        world.method_229(nx, ny, nz, ore);
        return true;
    }

    private static boolean exposed(class_18 world, int x, int y, int z) {
        return world.method_1776(x + 1, y, z) == 0 || world.method_1776(x - 1, y, z) == 0
                || world.method_1776(x, y + 1, z) == 0 || world.method_1776(x, y - 1, z) == 0
                || world.method_1776(x, y, z + 1) == 0 || world.method_1776(x, y, z - 1) == 0;
    }

    private static boolean nearLeaves(class_18 world, int x, int y, int z) {
        // Samples a grid every third block, 5 × 5 × 3 = 75 points, up to 6 to each side and from
        // the block's own level to 6 above, rather than every block in that box.
        for (int dx = -6; dx <= 6; dx += 3) {
            for (int dz = -6; dz <= 6; dz += 3) {
                for (int dy = 0; dy <= 6; dy += 3) {
                    if (world.method_1776(x + dx, y + dy, z + dz) == class_17.field_1832.field_1915) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Four sides and above, but not below.
     */
    private static boolean touchingWater(class_18 world, int x, int y, int z) {
        return world.method_1776(x + 1, y, z) == class_17.field_1823.field_1915
                || world.method_1776(x - 1, y, z) == class_17.field_1823.field_1915
                || world.method_1776(x, y, z + 1) == class_17.field_1823.field_1915
                || world.method_1776(x, y, z - 1) == class_17.field_1823.field_1915
                || world.method_1776(x, y + 1, z) == class_17.field_1823.field_1915;
    }

    private static boolean grow(class_18 world, int x, int y, int z, int years, long seed) {
        // Height 4 to 6, and 7 only when the roll is exactly 1.0.
        int height = 4 + (int) (roll(seed, x, y, z, years, 14) * 3);
        // Only grows into clear air.
        for (int i = 0; i < height + 2; i++) {
            if (world.method_1776(x, y + i, z) != 0) {
                return false;
            }
        }
        for (int i = 0; i < height; i++) {
            world.method_229(x, y + i, z, class_17.field_1831.field_1915);
        }
        // Four crown layers from three below the trunk top to one above it. The lower two reach 2
        // out, the upper two 1 out. Leaves go only into air, so the trunk is never overwritten.
        for (int dy = height - 3; dy <= height; dy++) {
            // A crown with its corners cut, narrower at the top.
            int spread = (dy >= height - 1) ? 1 : 2;
            for (int dx = -spread; dx <= spread; dx++) {
                for (int dz = -spread; dz <= spread; dz++) {
                    if (Math.abs(dx) == spread && Math.abs(dz) == spread) {
                        continue;
                    }
                    if (world.method_1776(x + dx, y + dy, z + dz) == 0) {
                        world.method_229(x + dx, y + dy, z + dz, class_17.field_1832.field_1915);
                    }
                }
            }
        }
        return true;
    }
}

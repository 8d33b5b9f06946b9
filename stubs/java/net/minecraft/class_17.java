// Stand-in for the game's block: the block table, settings, drops, ticks and use, and the vanilla
// blocks the mod names (ids as in the game's beta, where known).
package net.minecraft;

import java.util.Random;

public class class_17 {
    public static final class_17[] field_1937 = new class_17[256];

    public static final class_17 field_1945 = new class_17(1, class_15.field_983);   // stone
    public static final class_17 field_1946 = new class_17(2, class_15.field_983);   // grass
    public static final class_17 field_1947 = new class_17(3, class_15.field_983);   // dirt
    public static final class_17 field_1948 = new class_17(4, class_15.field_983);   // cobblestone
    public static final class_17 field_1949 = new class_17(5, class_15.field_983);   // planks
    public static final class_17 field_1950 = new class_17(6, class_15.field_983);   // sapling
    public static final class_17 field_1823 = new class_17(9, class_15.field_983);   // water
    public static final class_17 field_1826 = new class_17(12, class_15.field_983);  // sand
    public static final class_17 field_1827 = new class_17(13, class_15.field_983);  // gravel
    public static final class_17 field_1830 = new class_17(14, class_15.field_983);  // gold ore
    public static final class_17 field_1829 = new class_17(15, class_15.field_983);  // iron ore
    public static final class_17 field_1828 = new class_17(16, class_15.field_983);  // coal ore
    public static final class_17 field_1831 = new class_17(17, class_15.field_983);  // log
    public static final class_17 field_1832 = new class_17(18, class_15.field_983);  // leaves
    public static final class_17 field_1834 = new class_17(20, class_15.field_983);  // glass
    public static final class_17 field_1835 = new class_17(21, class_15.field_983);  // lapis ore
    public static final class_17 field_1838 = new class_17(24, class_15.field_983);  // sandstone
    public static final class_17 field_1844 = new class_17(30, class_15.field_983);  // cobweb
    public static final class_17 field_1845 = new class_17(31, class_15.field_983);  // tall grass
    public static final class_17 field_1846 = new class_17(32, class_15.field_983);  // dead bush
    public static final class_17 field_1891 = new class_17(39, class_15.field_983);  // mushroom
    public static final class_17 field_1888 = new class_17(47, class_15.field_983);  // bookshelf
    public static final class_17 field_1889 = new class_17(48, class_15.field_983);  // mossy cobblestone
    public static final class_17 field_1876 = new class_17(50, class_15.field_983);  // torch
    public static final class_17 field_1895 = new class_17(54, class_15.field_983) { // chest
        @Override public class_55 createBlockEntity() { return new ChestBlockEntity(); }
    };
    public static final class_17 field_1862 = new class_17(56, class_15.field_983);  // diamond ore
    public static final class_17 field_1899 = new class_17(58, class_15.field_983);  // crafting table
    public static final class_17 field_1849 = new class_17(60, class_15.field_983);  // farmland
    public static final class_17 field_1850 = new class_17(61, class_15.field_983);  // furnace
    public static final class_17 field_1894 = new class_17(65, class_15.field_983);  // ladder
    public static final class_17 field_1897 = new class_17(73, class_15.field_983);  // redstone ore
    public static final class_17 field_1870 = new class_17(81, class_15.field_983);  // cactus
    public static final class_17 field_1902 = new class_17(85, class_15.field_983);  // fence

    public final int field_1915;
    public final class_15 material;
    public float hardness, resistance, light;
    public boolean ticksRandomly;
    public String translationKey;

    protected class_17(int id, class_15 material) {
        if (field_1937[id] != null) throw new IllegalStateException("block id " + id + " taken");
        this.field_1915 = id;
        this.material = material;
        field_1937[id] = this;
    }

    /** Hardness; below 0 the block cannot be broken. */
    protected class_17 method_1587(float hardness) {
        this.hardness = hardness;
        return this;
    }

    protected class_17 method_1585(float resistance) {
        this.resistance = resistance;
        return this;
    }

    protected class_17 method_1577(float light) {
        this.light = light;
        return this;
    }

    protected class_17 method_1584(boolean ticksRandomly) {
        this.ticksRandomly = ticksRandomly;
        return this;
    }

    /** The item id dropped when broken. */
    public int method_1601(int meta, Random random) {
        return field_1915;
    }

    /** How many items drop when broken. */
    public int method_1603(Random random) {
        return 1;
    }

    /** The damage of the dropped item for a block meta. */
    protected int method_1629(int meta) {
        return 0;
    }

    /** Ticks between scheduled ticks. */
    public int method_1565() {
        return 10;
    }

    /** A scheduled tick. */
    public void method_1602(class_18 world, int x, int y, int z, Random random) {
    }

    /** Used by a player's right click; true when it did something. */
    public boolean method_1608(class_18 world, int x, int y, int z, class_54 player) {
        return false;
    }

    /** Display tick near the player (particles). */
    public void method_1617(class_18 world, int x, int y, int z, Random random) {
    }

    /** Stand-in helper: the block entity this block keeps, or null. */
    public class_55 createBlockEntity() {
        return null;
    }
}

// Stand-in for the game's saved world properties: the save's name and seed, shared by the worlds
// of all its dimensions.
package net.minecraft;

public class class_7 {
    private final String field_22;
    private final long seed;

    public class_7(String name, long seed) {
        this.field_22 = name;
        this.seed = seed;
    }

    public long method_11() {
        return seed;
    }
}

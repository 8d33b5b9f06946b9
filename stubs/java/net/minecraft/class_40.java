// Stand-in for the game's local (client) player.
package net.minecraft;

public class class_40 extends class_54 {
    public class_40(class_18 world, String name) {
        super(world, name);
    }
}

// Stand-in for the game's player on the dedicated server.
package net.minecraft;

public class class_69 extends class_54 {
    public class_69(class_18 world, String name) {
        super(world, name);
    }
}

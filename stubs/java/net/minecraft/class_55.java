// Stand-in for the game's block entity.
package net.minecraft;

public class class_55 {
    public class_18 world;
    public int x, y, z;
}

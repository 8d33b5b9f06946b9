// Stand-in for the game's dimension travel placer: the base one leaves the entity where it is.
package net.minecraft;

public class class_467 {
    public void method_1530(class_18 world, class_57 entity) {
    }
}

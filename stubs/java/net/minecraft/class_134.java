// Stand-in for the game's inventory interface (a chest's slots).
package net.minecraft;

public interface class_134 {
    int method_948();

    class_31 method_954(int slot);

    void method_950(int slot, class_31 stack);

    void method_947();
}

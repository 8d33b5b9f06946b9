// Stand-in for a hostile creature of the game ("Zombie" in the entity table).
package net.minecraft;

public class ZombieEntity extends class_127 {
    public ZombieEntity(class_18 world) {
        super(world);
        this.field_1019 = "/mob/zombie.png";
        this.field_1036 = 20;
    }
}

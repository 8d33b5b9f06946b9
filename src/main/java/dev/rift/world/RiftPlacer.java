package dev.rift.world;

import net.minecraft.class_18;
import net.minecraft.class_467;
import net.minecraft.class_57;

/**
 * Places an arriving entity just above the topmost block of its column and stops its motion.
 */
public class RiftPlacer extends class_467 {

    @Override
    public void method_1530(class_18 world, class_57 entity) {
        // Math.floor, unlike a plain cast, rounds negatives down: -0.5 gives -1, not 0.
        int x = (int) Math.floor(entity.field_1600);
        int z = (int) Math.floor(entity.field_1602);
        int y = world.method_228(x, z);
        // The entity is centred on the block, one above the height method_228 gives.
        entity.method_1340(x + 0.5, y + 1.0, z + 0.5);
        entity.field_1605 = 0.0;
        entity.field_1604 = 0.0;
        entity.field_1603 = 0.0;
    }
}

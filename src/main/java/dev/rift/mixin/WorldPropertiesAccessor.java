package dev.rift.mixin;

import net.minecraft.class_7;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Reads the name stored in a world's persisted properties. */
@Mixin(class_7.class)
public interface WorldPropertiesAccessor {

  /**
   * Read-only: no setter for field_22 is exposed here.
   */
  @Accessor("field_22")
  String rift$getName();
}

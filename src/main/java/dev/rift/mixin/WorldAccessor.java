package dev.rift.mixin;

import net.minecraft.class_18;
import net.minecraft.class_7;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the world's persisted {@code class_7} properties. */
@Mixin(class_18.class)
public interface WorldAccessor {

  /**
   * The accessor target must match field_220 or the mixin fails.
   */
  @Accessor("field_220")
  class_7 rift$getProperties();
}

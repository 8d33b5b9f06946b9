package dev.rift.mixin;

import net.minecraft.class_17;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes {@code method_1629}: the metadata a block drops for a given block meta. */
@Mixin(class_17.class)
public interface BlockDropAccessor {

  /**
   * The invoker target name must match method_1629 or the mixin fails.
   */
  @Invoker("method_1629")
  int rift$getDroppedItemMeta(int blockMeta);
}

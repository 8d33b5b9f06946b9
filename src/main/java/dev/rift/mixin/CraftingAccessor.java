package dev.rift.mixin;

import net.minecraft.class_148;
import net.minecraft.class_31;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/** Exposes {@code method_539} so shaped recipes can be added from outside. */
@Mixin(class_148.class)
public interface CraftingAccessor {

  /**
   * Ingredients go through unchanged as method_539's varargs array.
   */
  @Invoker("method_539")
  void rift$addShapedRecipe(class_31 output, Object... ingredients);
}

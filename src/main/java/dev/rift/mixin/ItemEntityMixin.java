package dev.rift.mixin;

import dev.rift.instability.TemporalDrop;

import net.minecraft.class_142;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Item entities flagged as Temporal Drops have their timers held at the start
 * of each {@code method_1370} call so they never despawn.
 */
@Mixin(class_142.class)
public abstract class ItemEntityMixin implements TemporalDrop {

  @Unique
  private boolean rift$temporal = false;

  @Override
  public boolean rift$isTemporal() { return rift$temporal; }

  @Override
  public void rift$setTemporal(boolean temporal) { rift$temporal = temporal; }

  @Inject(method = "method_1370", at = @At("HEAD"))
  private void rift$holdTemporal(CallbackInfo ci) {
    // Unflagged items run method_1370 untouched.
    if (!rift$temporal) return;
    class_142 self = (class_142) (Object) this;
    // Reset the entity's timers every tick so the drop never runs out.
    self.field_566 = 32767;
    self.field_565 = 0;
  }
}

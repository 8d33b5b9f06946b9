/*
 * Pushes a SWING event onto the player's recorder at the start of each method_500 call. Nothing is
 * recorded while TimeTravelHost.get returns null.
 */
package dev.rift.mixin;

import dev.rift.timeline.RecordedEvent;
import dev.rift.timeline.host.TimeTravelHost;

import net.minecraft.class_54;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_54.class)
public class PlayerSwingMixin {

  /**
   * The descriptor pins the no-argument method_500 overload.
   */
  @Inject(method = "method_500()V", at = @At("HEAD"))
  private void rift$recordSwing(CallbackInfo ci) {
    TimeTravelHost host = TimeTravelHost.get();
    if (host == null) return;
    host.recorderFor((class_54) (Object) this).pushEvent(RecordedEvent.simple(RecordedEvent.Type.SWING));
  }
}

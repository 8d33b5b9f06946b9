/*
 * Hooks into the player class to push HURT, DEATH and DROP_ITEM events onto the player's recorder
 * from TimeTravelHost. It also flags items dropped during death as Temporal Drops. rift$dying is
 * set at the start of method_938 and cleared at its return, so only method_508 calls made in
 * between see it.
 */
package dev.rift.mixin;

import dev.rift.RiftConfig;
import dev.rift.instability.TemporalDrop;
import dev.rift.timeline.RecordedEvent;
import dev.rift.timeline.host.TimeTravelHost;

import net.minecraft.class_142;
import net.minecraft.class_206;
import net.minecraft.class_31;
import net.minecraft.class_54;
import net.minecraft.class_57;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Records hurt, death and item-drop events for the Echo to reproduce. */
@Mixin(class_54.class)
public class PlayerEventsMixin {

  @Inject(method = "method_1355", at = @At("HEAD"))
  private void rift$recordHurt(class_57 source, int amount, CallbackInfoReturnable<Boolean> cir) {
    // This runs at HEAD, before the hurt logic itself, so it records the amount exactly as passed
    // in. The three position slots are zero.
    rift$push(RecordedEvent.block(RecordedEvent.Type.HURT, 0, 0, 0, amount, rift$sourceId(source)));
  }

  /**
   * Maps a damage source to an id for replay; 0 when there is no source or it
   * cannot be resolved.
   */
  @Unique
  private int rift$sourceId(class_57 source) {
    if (source == null) return 0;
    // Any exception from the lookup falls back to 0 instead of escaping into damage handling.
    try {
      return class_206.method_733(source);
    } catch (Throwable t) {
      return 0;
    }
  }

  @Unique
  private boolean rift$dying = false;

  @Inject(method = "method_938", at = @At("HEAD"))
  private void rift$recordDeath(class_57 killer, CallbackInfo ci) {
    rift$push(RecordedEvent.block(RecordedEvent.Type.DEATH, 0, 0, 0, 0, rift$sourceId(killer)));
    rift$dying = true;
  }

  @Inject(method = "method_938", at = @At("RETURN"))
  private void rift$deathDone(class_57 killer, CallbackInfo ci) {
    rift$dying = false;
  }

  /**
   * While dying, everything the player drops is marked as a Temporal Drop,
   * if the config allows it.
   */
  @Inject(method = "method_508", at = @At("HEAD"))
  private void rift$markDeathDrop(class_142 item, CallbackInfo ci) {
    if (!rift$dying || !RiftConfig.temporalDeathDrops) return;
    ((TemporalDrop) item).rift$setTemporal(true);
  }

  @Inject(method = "method_501", at = @At("HEAD"))
  private void rift$recordDrop(CallbackInfo ci) {
    class_31 held = ((class_54) (Object) this).field_519.method_675();
    // An empty hand records no event.
    if (held == null) return;
    rift$push(RecordedEvent.block(RecordedEvent.Type.DROP_ITEM, 0, 0, 0, held.field_753, held.method_722()));
  }

  /**
   * The host is looked up on every call, so events are silently dropped while none exists.
   */
  private void rift$push(RecordedEvent event) {
    TimeTravelHost host = TimeTravelHost.get();
    if (host != null) host.recorderFor((class_54) (Object) this).pushEvent(event);
  }
}

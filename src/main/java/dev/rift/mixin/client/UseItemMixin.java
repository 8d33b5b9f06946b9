/*
 * Runs only after the vanilla item-use method returns, so just uses it reports as successful reach
 * the session recorder.
 */
package dev.rift.mixin.client;

import dev.rift.timeline.RecordedEvent;
import dev.rift.timeline.host.TimeTravelHost;

import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_504;
import net.minecraft.class_54;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Records a {@link RecordedEvent.Type#USE_ITEM} event with the item's id and damage whenever an
 * item use succeeds.
 */
@Mixin(class_504.class)
public class UseItemMixin {

    @Inject(method = "method_1712", at = @At("RETURN"))
    private void rift$recordUse(class_54 player, class_18 world, class_31 item,
                                 CallbackInfoReturnable<Boolean> cir) {
        // A null item produces no event even when the use succeeded, because there would be no id
        // or damage to record.
        if (!cir.getReturnValue() || item == null) return;
        TimeTravelHost host = TimeTravelHost.get();
        if (host != null) {
            // An item use has no target block, so the position is 0,0,0 and the item id and damage
            // fill the block id and meta slots.
            host.recorderFor(player)
                    .pushEvent(RecordedEvent.block(RecordedEvent.Type.USE_ITEM, 0, 0, 0, item.field_753, item.method_722()));
        }
    }
}

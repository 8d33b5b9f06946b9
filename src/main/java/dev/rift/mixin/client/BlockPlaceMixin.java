package dev.rift.mixin.client;

import dev.rift.Rift;
import dev.rift.block.TimeAnchorBlock;
import dev.rift.timeline.RecordedEvent;
import dev.rift.timeline.SessionRecorder;
import dev.rift.timeline.host.TimeTravelHost;

import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_504;
import net.minecraft.class_54;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Captures the blocks at the clicked and offset positions <em>before</em> an item is used on a
 * block, then on return compares both positions to see which actually changed, pushing a
 * PLACE_BLOCK event for each one that did.
 */
@Mixin(class_504.class)
public class BlockPlaceMixin {

    /**
     * These fields hold the pre-use state from the HEAD hook until the RETURN hook of the same
     * call.
     */
    @Unique private int rift$clickedId, rift$offsetId;
    @Unique private class_54 rift$player;
    @Unique private int rift$ox, rift$oy, rift$oz;

    @Inject(method = "method_1713", at = @At("HEAD"))
    private void rift$before(class_54 player, class_18 world, class_31 item,
                              int x, int y, int z, int side, CallbackInfoReturnable<Boolean> cir) {
        // Sides 0/1 step y down/up, 2/3 step z, and 4/5 step x. Any other side value leaves the
        // offset equal to the clicked position. For example, side 1 on (10,64,10) gives
        // (10,65,10).
        rift$ox = x + (side == 4 ? -1 : side == 5 ? 1 : 0);
        rift$oy = y + (side == 0 ? -1 : side == 1 ? 1 : 0);
        rift$oz = z + (side == 2 ? -1 : side == 3 ? 1 : 0);
        rift$player = player;
        rift$clickedId = world.method_1776(x, y, z);
        rift$offsetId = world.method_1776(rift$ox, rift$oy, rift$oz);

        // In the past, remember both positions before they can change
        TimeTravelHost host = TimeTravelHost.get();
        if (host != null && Rift.isInPast(player)) {
            host.pastEditsFor(player).remember(world, x, y, z);
            host.pastEditsFor(player).remember(world, rift$ox, rift$oy, rift$oz);
        }
    }

    @Inject(method = "method_1713", at = @At("RETURN"))
    private void rift$after(class_54 player, class_18 world, class_31 item,
                             int x, int y, int z, int side, CallbackInfoReturnable<Boolean> cir) {
        TimeTravelHost host = TimeTravelHost.get();
        if (host == null) return;
        SessionRecorder recorder = host.recorderFor(player);
        // Both positions are checked, since a use may change the clicked block itself or fill its
        // neighbour.
        rift$recordIfPlaced(recorder, world, x, y, z, rift$clickedId);
        rift$recordIfPlaced(recorder, world, rift$ox, rift$oy, rift$oz, rift$offsetId);
    }

    /** Compares a target position's pre-use block to its current one and pushes a PLACE_BLOCK event if it changed. */
    @Unique
    private void rift$recordIfPlaced(SessionRecorder recorder, class_18 world,
                                      int x, int y, int z, int before) {
        int now = world.method_1776(x, y, z);
        // An unchanged position is not a placement, and neither is one that is now empty, so
        // blocks removed by the use are never pushed here.
        if (now == before || now == 0) return;
        recorder.pushEvent(RecordedEvent.block(RecordedEvent.Type.PLACE_BLOCK, x, y, z, now, world.method_1778(x, y, z)));
        // In the future, the placement is recorded in the future journal
        TimeTravelHost host = TimeTravelHost.get();
        // This uses the player stored by the HEAD hook, not a parameter of this method.
        if (host != null && rift$player != null && Rift.isInFuture(rift$player)) {
            host.futureJournalFor(rift$player).record(x, y, z, now, world.method_1778(x, y, z),
                    host.visitFor(rift$player).years);
        }

        // In the past, placing raises instability
        if (host != null && rift$player != null && Rift.isInPast(rift$player)) {
            host.instabilityFor(rift$player).add(1f);

            // A placed time anchor with meta above 0 anchors its position
            if (Rift.timeAnchor != null && now == Rift.timeAnchor.field_1915
                    && world.method_1778(x, y, z) > 0) {
                host.pastEditsFor(rift$player).anchor(x, y, z, TimeAnchorBlock.RADIUS);
            }
        }

    }
}

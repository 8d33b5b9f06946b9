package dev.rift.mixin.client;

import dev.rift.Rift;
import dev.rift.timeline.RecordedEvent;
import dev.rift.timeline.host.TimeTravelHost;

import net.minecraft.class_142;
import net.minecraft.class_17;
import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_504;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Two hooks on the block-break method: one snapshots the block id/meta <em>before</em> the
 * vanilla body destroys it, the other pushes a {@code RecordedEvent.Type#BREAK_BLOCK} with that
 * id/meta after a successful break.
 */
@Mixin(class_504.class)
public class BlockBreakMixin {

    @Shadow @Final private Minecraft field_2104;
    /**
     * Both fields carry values from the HEAD hook to the RETURN hook of the same call. An id of 0
     * tells the RETURN hook and the salvage roll to do nothing.
     */
    @Unique private int rift$id, rift$meta;

    @Inject(method = "method_1716", at = @At("HEAD"))
    private void rift$readBlock(int x, int y, int z, int direction, CallbackInfoReturnable<Boolean> cir) {
        // Read the block id and meta while the block is still there
        class_18 world = field_2104.field_2804;
        // With no world, only the id is reset. The old meta is left behind but is never used while
        // the id is 0.
        if (world == null) { rift$id = 0; return; }
        rift$id = world.method_1776(x, y, z);
        rift$meta = world.method_1778(x, y, z);

        // Breaking a block in the past is remembered and raises instability
        TimeTravelHost host = TimeTravelHost.get();
        if (host != null && field_2104.field_2806 != null && Rift.isInPast(field_2104.field_2806)) {
            host.pastEditsFor(field_2104.field_2806).remember(world, x, y, z);
            host.instabilityFor(field_2104.field_2806).add(1f);
        }

        // Breaking a block in the future is recorded in the future journal
        if (host != null && field_2104.field_2806 != null && Rift.isInFuture(field_2104.field_2806)) {
            // The break is journalled as id 0 and meta 0 at that position, the same id these hooks
            // treat as "no block".
            host.futureJournalFor(field_2104.field_2806).record(x, y, z, 0, 0,
                    host.visitFor(field_2104.field_2806).years);
            // Salvage is rolled here at HEAD, so it does not depend on whether the break later
            // succeeds.
            rift$maybeSalvage(world, x, y, z, host.visitFor(field_2104.field_2806).years);
        }
    }

    /** Chance that breaking one of a few specific blocks in the future drops a salvage item. */
    @Unique
    private void rift$maybeSalvage(class_18 world, int x, int y, int z, int years) {
        if (Rift.salvage == null || rift$id == 0) return;
        boolean worn = rift$id == class_17.field_1889.field_1915
                || rift$id == class_17.field_1827.field_1915
                || rift$id == class_17.field_1948.field_1915;
        if (!worn) return;
        // 1 in 14, improving by one every 50 years, down to 1 in 3
        int chance = Math.max(3, 14 - years / 50);
        if (world.field_214.nextInt(chance) != 0) return;
        world.method_210(new class_142(world, x + 0.5D, y + 0.5D, z + 0.5D, new class_31(Rift.salvage, 1)));
    }

    @Inject(method = "method_1716", at = @At("RETURN"))
    private void rift$recordBreak(int x, int y, int z, int direction, CallbackInfoReturnable<Boolean> cir) {
        // The block is already gone at RETURN, so the id and meta captured at HEAD are what get
        // recorded.
        if (!cir.getReturnValue() || rift$id == 0) return;

        TimeTravelHost host = TimeTravelHost.get();
        if (host == null || field_2104.field_2806 == null) return;
        host.recorderFor(field_2104.field_2806)
                .pushEvent(RecordedEvent.block(RecordedEvent.Type.BREAK_BLOCK, x, y, z, rift$id, rift$meta));
    }
}

/*
 * Hooks the tail of a server method so the time-travel host advances once per call, after vanilla
 * work has run.
 */
package dev.rift.mixin.server;

import dev.rift.timeline.host.TimeTravelHost;

import net.minecraft.server.MinecraftServer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Ticks the time-travel host at the end of each server tick.
 */
@Mixin(MinecraftServer.class)
public class MinecraftServerMixin {

    @Inject(method = "method_2171", at = @At("TAIL"))
    private void rift$tick(CallbackInfo ci) {
        TimeTravelHost host = TimeTravelHost.get();
        // With no host installed the tick is skipped.
        if (host != null) host.tick();
    }
}

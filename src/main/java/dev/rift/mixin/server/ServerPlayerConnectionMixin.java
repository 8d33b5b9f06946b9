/*
 * Forwards a player's departure to the dedicated server host at the start of the disconnect
 * method, before vanilla handling runs.
 */
package dev.rift.mixin.server;

import dev.rift.server.RiftServer;

import net.minecraft.class_166;
import net.minecraft.class_69;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tells the dedicated server host when a player leaves.
 */
@Mixin(class_166.class)
public class ServerPlayerConnectionMixin {

    @Inject(method = "method_575", at = @At("HEAD"))
    private void rift$playerLeft(class_69 player, CallbackInfo ci) {
        // Skipped when no host is set or the player is null; only the player's field_528 value is
        // passed on.
        if (RiftServer.host != null && player != null) {
            RiftServer.host.playerLeft(player.field_528);
        }
    }
}

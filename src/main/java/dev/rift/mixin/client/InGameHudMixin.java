package dev.rift.mixin.client;

import dev.rift.Rift;
import dev.rift.instability.Instability;
import dev.rift.timeline.host.TimeTravelHost;

import net.minecraft.class_584;
import net.minecraft.class_588;
import net.minecraft.client.Minecraft;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Draws the time-travel label and the Instability meter as a small HUD bar, top-left.
 *
 * <p>Text and fill calls take ARGB ints directly, so the low-hex tier colour constants are OR'd
 * with full alpha.
 */
@Mixin(class_588.class)
public abstract class InGameHudMixin extends class_584 {

    @Shadow @Final private Minecraft field_2547;

    /**
     * The bar is 80×5 pixels at (4,4) with a one-pixel border. Its label sits at y 11, below the
     * time label at y 23.
     */
    private static final int X = 4, Y = 4, WIDTH = 80, HEIGHT = 5;

    @Inject(method = "method_1946", at = @At("TAIL"))
    private void rift$renderInstability(float tickDelta, boolean menuOpen, int mouseX, int mouseY, CallbackInfo ci) {
        TimeTravelHost host = TimeTravelHost.get();
        if (host == null || field_2547.field_2806 == null) return;

        // Shows how deep into the past or how far into the future the player is
        if (Rift.isInPast(field_2547.field_2806)) {
            int depth = host.visitFor(field_2547.field_2806).depthSeconds;
            // Depth is shown in whole minutes, truncated. For example, 125 s shows "-2m" and 59 s
            // shows "-0m", while exactly 0 shows "-0s".
            field_2547.field_2815.method_1903(
                    depth == 0 ? "The Past  -0s" : "The Past  -" + (depth / 60) + "m",
                    X, 23, 0xFFFFE040);
        } else if (Rift.isInFuture(field_2547.field_2806)) {
            field_2547.field_2815.method_1903(
                    "The Future  +" + host.visitFor(field_2547.field_2806).years + "y",
                    X, 23, 0xFF80FF80);
        }

        Instability meter = host.instabilityFor(field_2547.field_2806);
        // At zero or below, the meter and its label are not drawn at all.
        if (meter.value() <= 0) return;

        Instability.Tier tier = meter.tier();
        // The fill is truncated to whole pixels. For example, a fraction of 0.5 gives 40 of the
        // 80.
        int filled = (int) (WIDTH * meter.fraction());

        // Draw order matters, because each fill paints over the last: the translucent border goes
        // first, then the dark track, then the tier-coloured fill.
        method_1932(X - 1, Y - 1, X + WIDTH + 1, Y + HEIGHT + 1, 0x90000000);
        method_1932(X, Y, X + WIDTH, Y + HEIGHT, 0xFF202020);
        if (filled > 0) method_1932(X, Y, X + filled, Y + HEIGHT, 0xFF000000 | tier.colour);
        field_2547.field_2815.method_1903("Instability: " + tier.label, X, Y + HEIGHT + 2, 0xFF000000 | tier.colour);
    }
}

// Stand-in for StationAPI's DimensionHelper: moves the client's player into the world of another
// dimension of the same save, places it with the placer and makes that world the current one.
package net.modificationstation.stationapi.api.world.dimension;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_18;
import net.minecraft.class_40;
import net.minecraft.class_467;
import net.minecraft.client.Minecraft;
import net.modificationstation.stationapi.api.registry.DimensionRegistry;
import net.modificationstation.stationapi.api.util.Identifier;

public final class DimensionHelper {
    private DimensionHelper() {}

    public static void switchDimension(class_40 player, Identifier dimension, double scale, class_467 placer) {
        Minecraft mc = (Minecraft) FabricLoader.getInstance().getGameInstance();
        int id = DimensionRegistry.INSTANCE.getLegacyId(dimension)
                .orElseThrow(() -> new IllegalArgumentException("unknown dimension " + dimension));
        class_18 target = mc.worldFor(id);
        player.field_1596.removeEntity(player);
        player.field_529 = id;
        player.method_1340(player.field_1600 * scale, player.field_1601, player.field_1602 * scale);
        target.method_210(player);
        placer.method_1530(target, player);
        mc.field_2804 = target;
    }
}

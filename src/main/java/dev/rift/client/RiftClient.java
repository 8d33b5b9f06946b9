package dev.rift.client;

import dev.rift.RiftActions;
import dev.rift.RiftConfigFile;
import dev.rift.RiftLog;
import dev.rift.client.gui.TravelScreen;
import dev.rift.client.render.EchoRenderer;
import dev.rift.client.render.HunterRenderer;
import dev.rift.entity.EchoEntity;
import dev.rift.entity.RiftHunterEntity;
import dev.rift.timeline.host.SinglePlayerHost;
import dev.rift.timeline.host.TimeTravelHost;

import java.io.File;

import net.fabricmc.loader.api.FabricLoader;
import net.mine_diver.unsafeevents.listener.EventListener;
import net.minecraft.client.Minecraft;
import net.modificationstation.stationapi.api.client.event.render.entity.EntityRendererRegisterEvent;
import net.modificationstation.stationapi.api.mod.entrypoint.Entrypoint;
import net.modificationstation.stationapi.api.mod.entrypoint.EventBusPolicy;

/**
 * Client half of the timeline host.
 *
 * <p>The static initializer installs the singleplayer {@link TimeTravelHost},
 * routes chat output and the travel menu to the local client, loads the config
 * file and registers the entity renderers.
 */
@Entrypoint(eventBus = @EventBusPolicy(registerStatic = true, registerInstance = false))
public final class RiftClient {
    static {
        // This runs once, when the class initializes, and comes before the chat and menu hooks
        // that other code reaches through TimeTravelHost.get().
        TimeTravelHost.set(new SinglePlayerHost());

        // Client side: messages go to the local chat window.
        RiftActions.chat = msg -> {
            Minecraft mc = (Minecraft) FabricLoader.getInstance().getGameInstance();
            // With no game instance or no field_2820, the message still reaches the log below.
            if (mc != null && mc.field_2820 != null) {
                mc.field_2820.method_1949(msg);
            }
            // ...and the same words, without colour codes, to the log.
            RiftLog.info(msg.replaceAll("§.", ""));
        };

        // The pocket watch's far end: opens the travel screen on the client.
        RiftActions.openTravelMenu = player -> {
            Minecraft mc = (Minecraft) FabricLoader.getInstance().getGameInstance();
            // With no game instance the menu is simply not opened.
            if (mc != null) {
                mc.method_2112(new TravelScreen(player));
            }
        };

        // Read the config from the working directory.
        RiftConfigFile.load(new File("."));
        RiftLog.info("Client init — singleplayer host ready");
    }

    @EventListener
    public static void registerRenderers(EntityRendererRegisterEvent event) {
        event.register(EchoEntity.class, new EchoRenderer());
        event.register(RiftHunterEntity.class, new HunterRenderer());
        RiftLog.info("Registered Hunter renderer");
        RiftLog.info("Registered Echo renderer");
    }
}

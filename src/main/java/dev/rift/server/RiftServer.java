package dev.rift.server;

import dev.rift.RiftConfigFile;
import dev.rift.RiftLog;
import dev.rift.timeline.host.DedicatedServerHost;
import dev.rift.timeline.host.TimeTravelHost;

import java.io.File;

import net.modificationstation.stationapi.api.mod.entrypoint.Entrypoint;
import net.modificationstation.stationapi.api.mod.entrypoint.EventBusPolicy;

@Entrypoint(eventBus = @EventBusPolicy(registerStatic = true, registerInstance = false))
public final class RiftServer {

    /** The single dedicated server host, installed as the time-travel host. */
    public static DedicatedServerHost host = new DedicatedServerHost();

    static {
        // This runs once, when the class initializes. The host is installed before the config file
        // is read.
        TimeTravelHost.set(host);
        RiftConfigFile.load(new File(".")); // config is loaded from the working directory
        RiftLog.info("Server init — dedicated host ready");
    }
}

// Stand-in for the Fabric Loader: reads the mod's fabric.mod.json from the class path, names its
// entrypoint classes for the side this JVM runs, and holds the game instance. Written from the
// mod's calls (getInstance, getGameInstance); not the real loader.
package net.fabricmc.loader.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    /** "CLIENT" or "SERVER", set by the agent before anything else runs. */
    public static String side = "CLIENT";

    private JsonObject metadata;
    private Object gameInstance;

    public static FabricLoader getInstance() { return INSTANCE; }

    public Object getGameInstance() { return gameInstance; }

    public void setGameInstance(Object game) { this.gameInstance = game; }

    /** The mod's fabric.mod.json, read once. */
    public synchronized JsonObject metadata() {
        if (metadata == null) {
            try (InputStream in = FabricLoader.class.getClassLoader().getResourceAsStream("fabric.mod.json")) {
                if (in == null) throw new IllegalStateException("fabric.mod.json is not on the class path");
                metadata = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (java.io.IOException e) {
                throw new IllegalStateException("fabric.mod.json could not be read", e);
            }
        }
        return metadata;
    }

    public String modId() { return metadata().get("id").getAsString(); }

    public List<String> mixinConfigs() { return strings(metadata().getAsJsonArray("mixins")); }

    /** Entrypoint class names for the common bus, then this side's bus. */
    public List<String> entrypoints() {
        JsonObject entrypoints = metadata().getAsJsonObject("entrypoints");
        List<String> out = new ArrayList<>(strings(entrypoints.getAsJsonArray("stationapi:event_bus")));
        String sided = "CLIENT".equals(side) ? "stationapi:event_bus_client" : "stationapi:event_bus_server";
        out.addAll(strings(entrypoints.getAsJsonArray(sided)));
        return out;
    }

    private static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        if (array != null) {
            for (JsonElement element : array) out.add(element.getAsString());
        }
        return out;
    }
}

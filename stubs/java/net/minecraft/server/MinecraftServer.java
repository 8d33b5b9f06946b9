// Stand-in for the game's dedicated server: loads the mod on the SERVER side, makes the overworld
// of a save and ticks it 20 times a second. Console lines "join NAME", "leave NAME" and "stop".
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_166;
import net.minecraft.class_18;
import net.minecraft.class_69;
import net.minecraft.class_7;
import net.modificationstation.stationapi.api.StationAPI;
import net.modificationstation.stationapi.api.registry.DimensionRegistry;

public class MinecraftServer {
    public final class_18 world;
    public final class_166 players;
    public boolean running = true;

    public MinecraftServer(String name, long seed) {
        this.world = new class_18(new class_7(name, seed), DimensionRegistry.INSTANCE.create(0));
        this.players = new class_166(this);
    }

    /** Loads the mod, then makes the server of that save. */
    public static MinecraftServer start(String name, long seed) {
        StationAPI.load(false);
        MinecraftServer server = new MinecraftServer(name, seed);
        FabricLoader.getInstance().setGameInstance(server);
        return server;
    }

    /** One server tick. */
    public void method_2171() {
        world.tick();
    }

    public void command(String line) {
        String[] words = line.trim().split("\\s+", 2);
        if (words[0].equals("stop")) {
            running = false;
        } else if (words[0].equals("join") && words.length == 2) {
            players.join(words[1]);
        } else if (words[0].equals("leave") && words.length == 2) {
            for (class_69 player : players.players) {
                if (player.field_528.equals(words[1])) {
                    players.method_575(player);
                    break;
                }
            }
        }
    }

    /** Lines typed on standard input, read by a daemon thread, for the game's tick to poll. */
    public static ConcurrentLinkedQueue<String> console() {
        ConcurrentLinkedQueue<String> console = new ConcurrentLinkedQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) console.add(line);
            } catch (java.io.IOException ignored) {
            }
        }, "console");
        reader.setDaemon(true);
        reader.start();
        return console;
    }

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(args.length > 0 ? args[0] : "world", args.length > 1 ? Long.parseLong(args[1]) : 0L);
        ConcurrentLinkedQueue<String> console = console();
        System.out.println("Server started");
        long ticks = 0;
        while (server.running) {
            long started = System.nanoTime();
            for (String line; (line = console.poll()) != null; ) server.command(line);
            server.method_2171();
            if (++ticks % 200 == 0) System.out.println("Ticked " + ticks);
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - started) / 1_000_000));
        }
    }
}

// Stand-in for the dedicated server's player manager: players join into the overworld and leave.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;

public class class_166 {
    private final MinecraftServer server;
    public final List<class_69> players = new ArrayList<>();

    public class_166(MinecraftServer server) {
        this.server = server;
    }

    /** Stand-in helper: a player logs in and stands on the ground at the spawn. */
    public class_69 join(String name) {
        class_69 player = new class_69(server.world, name);
        player.method_1340(0.5, server.world.method_228(0, 0) + player.field_1631, 0.5);
        server.world.method_210(player);
        players.add(player);
        System.out.println(name + " joined the game");
        return player;
    }

    /** A player leaves. */
    public void method_575(class_69 player) {
        server.world.removeEntity(player);
        players.remove(player);
        System.out.println(player.field_528 + " left the game");
    }
}

package dev.rift;

import java.io.File;
import java.util.List;

import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_40;
import net.minecraft.client.Minecraft;

/** The client as its start joins it (mod loaded, mixins applied), shared by the tests of one JVM. */
public final class Game {
    private static Minecraft client;
    private static int saves;
    /** The name of the save open now. */
    public static String save;

    private Game() {}

    /** The client, started once, with the settings' defaults and no debug keys. */
    public static synchronized Minecraft client() {
        if (client == null) {
            delete(new File("game"));
            client = Minecraft.start(new File("game"));
            defaults();
        }
        return client;
    }

    /** Puts the settings back to their defaults, without the debug keys. */
    public static void defaults() {
        RiftConfig.debugKeys = false;
        RiftConfig.generateRuins = false;
        RiftConfig.ruinRarity = 625;
        RiftConfig.temporalDeathDrops = true;
        RiftConfig.echoReplaySeconds = 300;
        RiftConfig.momentSeconds = 60;
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) delete(child);
        }
        file.delete();
    }

    /** A fresh save, entered and ticked once so the mod binds its timeline to it. */
    public static Minecraft open(String name) {
        client();
        defaults();
        return openExact(name + "-" + (++saves));
    }

    /** The save of exactly that name. */
    public static Minecraft openExact(String name) {
        Minecraft mc = client();
        save = name;
        mc.openSave(name, 42L);
        mc.runTick();
        return mc;
    }

    public static void ticks(int n) {
        for (int i = 0; i < n; i++) client.runTick();
    }

    public static class_40 player() { return client.field_2806; }

    public static class_18 world() { return client.field_2804; }

    public static List<String> chat() { return client.field_2820.chat; }

    /** The last chat line, without colour codes. */
    public static String said() {
        List<String> chat = chat();
        return chat.isEmpty() ? "" : chat.get(chat.size() - 1).replaceAll("\u00a7.", "");
    }

    /** Whether any chat line since the given count contains the text. */
    public static boolean saidSince(int from, String text) {
        List<String> chat = chat();
        for (int i = from; i < chat.size(); i++) {
            if (chat.get(i).replaceAll("\u00a7.", "").contains(text)) return true;
        }
        return false;
    }

    /** Puts the stack in the selected hotbar slot. */
    public static class_31 hold(class_31 stack) {
        player().field_519.field_745[player().field_519.field_747] = stack;
        return stack;
    }

    /** Uses the held item, as the right mouse button does. */
    public static boolean use() {
        return client.interactionManager.method_1712(player(), world(), player().field_519.method_675());
    }

    /** Uses the held stack on the top face of a block. */
    public static boolean useOn(int x, int y, int z) {
        return client.interactionManager.method_1713(player(), world(), player().field_519.method_675(), x, y, z, 1);
    }

    public static boolean breakBlock(int x, int y, int z) {
        return client.interactionManager.method_1716(x, y, z, 1);
    }

    /** How many of an item id the player's slots hold. */
    public static int count(int id) {
        int n = 0;
        for (class_31 slot : player().field_519.field_745) {
            if (slot != null && slot.field_753 == id) n += slot.field_751;
        }
        return n;
    }

    /** Travels as the F9 key and the menu do, then ticks once; returns what was said. */
    public static String travel() {
        String said = RiftActions.travel.apply(player()).replaceAll("\u00a7.", "");
        ticks(1);
        return said;
    }

    /** The surface height at a column of the current world. */
    public static int ground(int x, int z) { return world().method_228(x, z); }
}

// Stand-in for the game's client: loads the mod on the CLIENT side, opens a save (one world per
// dimension, sharing the save's name and seed), puts the local player in it and runs 20 ticks a
// second: the world's tick, method_2137 (keys and mouse to an open screen, number keys pick the
// hotbar slot, the right button uses the held item), the HUD, the open screen and the entities'
// renderers, then Display.update(). Draws no pixels. Console lines (see command) stand in for
// walking, crouching, picking a slot and the mouse on a block.
package net.minecraft.client;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.TextRenderer;
import net.minecraft.class_124;
import net.minecraft.class_17;
import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_32;
import net.minecraft.class_40;
import net.minecraft.class_504;
import net.minecraft.class_57;
import net.minecraft.class_584;
import net.minecraft.class_588;
import net.minecraft.class_7;
import net.minecraft.client.render.entity.EntityRenderer;
import net.minecraft.server.MinecraftServer;
import net.modificationstation.stationapi.api.StationAPI;
import net.modificationstation.stationapi.api.registry.DimensionRegistry;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

public class Minecraft {
    public static final int WIDTH = 854, HEIGHT = 480, GUI_SCALE = 2;

    public class_40 field_2806;
    public class_588 field_2820;
    public class_18 field_2804;
    public class_32 field_2816;
    private File field_2790;
    public final TextRenderer field_2815 = new TextRenderer();
    public final class_504 interactionManager = new class_504(this);

    /** Whether the LWJGL Display was made; the tests run without one. */
    private static boolean display;
    private static volatile boolean running = true;
    private final Map<Integer, class_18> worlds = new HashMap<>();
    private class_7 save;

    public Minecraft(File gameDirectory) {
        this.field_2790 = gameDirectory;
        this.field_2820 = new class_588(this);
    }

    /** Loads the mod (entrypoints, registration events, renderers) with this client as the game. */
    public static Minecraft start(File gameDirectory) {
        Minecraft game = new Minecraft(gameDirectory);
        FabricLoader.getInstance().setGameInstance(game);
        StationAPI.load(true);
        return game;
    }

    /** Opens a save and puts the local player on the ground at its spawn. */
    public void openSave(String name, long seed) {
        worlds.clear();
        save = new class_7(name, seed);
        class_18 world = worldFor(0);
        class_40 player = new class_40(world, "Player");
        player.method_1340(0.5, world.method_228(0, 0) + player.field_1631, 0.5);
        world.method_210(player);
        field_2806 = player;
        field_2804 = world;
    }

    /** The save's world of a dimension, made on first use. */
    public class_18 worldFor(int dimension) {
        return worlds.computeIfAbsent(dimension, id -> new class_18(save, DimensionRegistry.INSTANCE.create(id)));
    }

    public void method_2112(class_32 screen) {
        field_2816 = screen;
        if (screen != null) screen.init(this, WIDTH / GUI_SCALE, HEIGHT / GUI_SCALE);
    }

    /** The client's tick: input (one return, so that an injection at its TAIL always runs). */
    public void method_2137() {
        while (display && Keyboard.next()) {
            if (!Keyboard.getEventKeyState()) continue;
            int key = Keyboard.getEventKey();
            if (field_2816 != null) {
                field_2816.keyPressed(Keyboard.getEventCharacter(), key);
            } else if (field_2806 != null && key >= Keyboard.KEY_1 && key <= Keyboard.KEY_9) {
                field_2806.field_519.field_747 = key - Keyboard.KEY_1;
            }
        }
        while (display && Mouse.next()) {
            if (!Mouse.getEventButtonState()) continue;
            if (field_2816 != null) {
                field_2816.mouseClicked(Mouse.getEventX() / GUI_SCALE, (HEIGHT - Mouse.getEventY()) / GUI_SCALE,
                        Mouse.getEventButton());
            } else if (Mouse.getEventButton() == 1 && field_2806 != null) {
                interactionManager.method_1712(field_2806, field_2804, field_2806.field_519.method_675());
            }
        }
    }

    /** One console line, run on the game thread; returns the one-line answer. */
    public String command(String line) {
        String[] w = line.trim().split("\\s+");
        if (field_2806 == null) return "no player in a world";
        try {
            switch (w[0]) {
                case "goto":
                    if (w.length != 4) break;
                    double x = Double.parseDouble(w[1]), y = Double.parseDouble(w[2]), z = Double.parseDouble(w[3]);
                    field_2806.method_1340(x, y + field_2806.field_1631, z);
                    return "standing at " + x + " " + y + " " + z;
                case "sneak":
                    if (w.length != 1) break;
                    field_2806.sneaking = !field_2806.sneaking;
                    return field_2806.sneaking ? "crouching" : "standing";
                case "hold":
                    if (w.length != 2) break;
                    int slot = Integer.parseInt(w[1]);
                    if (slot < 0 || slot >= field_2806.field_519.field_745.length) return "no slot " + slot + " (0-35)";
                    field_2806.field_519.field_747 = slot;
                    return "holding slot " + slot + ": " + describe(field_2806.field_519.method_675());
                case "give":
                    if (w.length != 2 && w.length != 3) break;
                    int id = Integer.parseInt(w[1]), count = w.length == 3 ? Integer.parseInt(w[2]) : 1;
                    boolean known = id > 0 && (id < 256 ? class_17.field_1937[id] != null : id < class_124.byId.length && class_124.byId[id] != null);
                    if (!known) return "no item or block " + id;
                    if (count < 1) return "bad count " + count;
                    class_31 stack = new class_31(id, count, 0);
                    field_2806.field_519.field_745[field_2806.field_519.field_747] = stack;
                    return "holding " + describe(stack);
                case "break":
                    if (w.length != 4) break;
                    int bx = Integer.parseInt(w[1]), by = Integer.parseInt(w[2]), bz = Integer.parseInt(w[3]);
                    return interactionManager.method_1716(bx, by, bz, 1) ? "broke " + bx + " " + by + " " + bz
                            : "nothing to break at " + bx + " " + by + " " + bz;
                case "use":
                    class_31 held = field_2806.field_519.method_675();
                    String what = describe(held);
                    if (w.length == 1) {
                        return interactionManager.method_1712(field_2806, field_2804, held) ? "used " + what : "no use for " + what;
                    }
                    if (w.length != 4 && w.length != 5) break;
                    int ux = Integer.parseInt(w[1]), uy = Integer.parseInt(w[2]), uz = Integer.parseInt(w[3]);
                    int side = w.length == 5 ? Integer.parseInt(w[4]) : 1;
                    return interactionManager.method_1713(field_2806, field_2804, held, ux, uy, uz, side)
                            ? "used " + what + " on " + ux + " " + uy + " " + uz
                            : "nothing happened at " + ux + " " + uy + " " + uz;
                default:
                    return "unknown command: " + w[0] + " (goto, sneak, hold, give, break, use)";
            }
        } catch (NumberFormatException e) {
            return "not a number: " + e.getMessage();
        }
        return "usage: goto X Y Z | sneak | hold SLOT | give ID [COUNT] | break X Y Z | use [X Y Z [SIDE]]";
    }

    private static String describe(class_31 stack) {
        return stack == null ? "nothing" : stack.field_751 + " of id " + stack.field_753;
    }

    /** One frame: what is drawn is kept by the text renderer and the fills. */
    public void render() {
        field_2815.drawn.clear();
        class_584.fills.clear();
        if (field_2804 != null) {
            for (Object o : field_2804.field_198) {
                class_57 entity = (class_57) o;
                EntityRenderer renderer = EntityRenderer.forType(entity.getClass());
                if (renderer != null) {
                    renderer.render(entity, entity.field_1600, entity.field_1601, entity.field_1602, entity.field_1606, 0f);
                }
            }
        }
        field_2820.method_1946(0f, field_2816 != null, 0, 0);
        if (field_2816 != null) field_2816.method_118(0, 0, 0f);
        if (display) Display.update();
    }

    /** One tick of the running game. */
    public void runTick() {
        if (field_2804 != null) field_2804.tick();
        method_2137();
        render();
    }

    public static void createDisplay() throws Exception {
        Display.setTitle("Rift");
        Display.setDisplayMode(new DisplayMode(WIDTH, HEIGHT));
        Display.create();
        display = true;
    }

    /** Leaves the world, as the game does on the way back to its menu. */
    public void leaveWorld() {
        field_2804 = null;
        field_2806 = null;
        method_2137();
    }

    /** Arguments: game directory, save name, seed. Runs until the window closes or the JVM is stopped. */
    public static void main(String[] args) throws Exception {
        Minecraft game = start(new File(args.length > 0 ? args[0] : "."));
        createDisplay();
        game.openSave(args.length > 1 ? args[1] : "World", args.length > 2 ? Long.parseLong(args[2]) : 0L);
        ConcurrentLinkedQueue<String> console = MinecraftServer.console();
        Thread loop = Thread.currentThread();
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            running = false;
            try {
                loop.join(5000);
            } catch (InterruptedException ignored) {
            }
        }));
        while (running && !Display.isCloseRequested()) {
            long started = System.nanoTime();
            for (String line; (line = console.poll()) != null; ) System.out.println(game.command(line));
            game.runTick();
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - started) / 1_000_000));
        }
        game.leaveWorld();
        if (running) Display.destroy();
    }
}

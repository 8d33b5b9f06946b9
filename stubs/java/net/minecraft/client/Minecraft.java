// Stand-in for the game's client: loads the mod on the CLIENT side, opens a save (one world per
// dimension, sharing the save's name and seed), puts the local player in it and runs 20 ticks a
// second: the world's tick, method_2137 (keys and mouse to an open screen, number keys pick the
// hotbar slot, the right button uses the held item), the HUD, the open screen and the entities'
// renderers, then Display.update(). Draws no pixels.
package net.minecraft.client;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.TextRenderer;
import net.minecraft.class_18;
import net.minecraft.class_32;
import net.minecraft.class_40;
import net.minecraft.class_504;
import net.minecraft.class_57;
import net.minecraft.class_584;
import net.minecraft.class_588;
import net.minecraft.class_7;
import net.minecraft.client.render.entity.EntityRenderer;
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
            game.runTick();
            Thread.sleep(Math.max(0, 50 - (System.nanoTime() - started) / 1_000_000));
        }
        game.leaveWorld();
        if (running) Display.destroy();
    }
}

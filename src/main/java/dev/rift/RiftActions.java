/*
 * Holds swappable hooks for chat, travel and opening the travel menu, plus the echo toggle that a
 * menu button runs. toggleEcho reads and updates the per-player active echo through
 * TimeTravelHost. If an echo is active, it flags it and clears the slot; otherwise it spawns a new
 * EchoEntity that replays the tail of the player's recorded frames.
 */
package dev.rift;

import dev.rift.entity.EchoEntity;
import dev.rift.timeline.PlayerFrame;
import dev.rift.timeline.SessionRecorder;
import dev.rift.timeline.host.TimeTravelHost;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import net.minecraft.class_54;

/** What a menu button does, without saying where it came from. */
public final class RiftActions {
    // Hooks wired up elsewhere; chat does nothing until set.
    public static Consumer<String> chat = message -> { };
    /**
     * Unlike chat, these two hooks have no default and stay null until assigned.
     */
    public static Function<class_54, String> travel = null;
    public static Consumer<class_54> openTravelMenu = null;

    private RiftActions() {}

    public static void say(String message) { chat.accept(message); }

    /** One button, both directions. */
    public static String toggleEcho(class_54 player) {
        TimeTravelHost host = TimeTravelHost.get();
        // Returns null, meaning no message, when there is no host, no player, or the player's
        // field_1596 is null.
        if (host == null || player == null || player.field_1596 == null) return null;

        EchoEntity running = host.activeEcho(player);
        if (running != null) {
            running.field_1630 = true;
            host.setActiveEcho(player, null);
            return "§b[Rift]§f Echo dismissed.";
        }
        SessionRecorder recorder = host.recorderFor(player);
        List<PlayerFrame> frames = recorder.buffer().snapshotTail(RiftConfig.echoReplaySeconds);
        if (frames.size() < 2) return "§b[Rift]§f Not enough recorded yet — walk around a bit.";

        EchoEntity echo = new EchoEntity(player.field_1596);
        echo.playback(frames, player.field_528);
        echo.owner = player;
        player.field_1596.method_210(echo);
        host.setActiveEcho(player, echo);
        // The frame count is divided by 10.0 to show seconds, which treats each frame as a tenth
        // of a second; 50 frames show as 5.0s.
        return String.format("§b[Rift]§f Echo spawned — replaying %.1fs of %.1fs recorded",
            frames.size() / 10.0, recorder.buffer().spanSeconds());
    }
}

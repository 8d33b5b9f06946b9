package dev.rift.client.gui;

import dev.rift.Rift;
import dev.rift.RiftActions;
import dev.rift.RiftConfig;
import dev.rift.entity.EchoEntity;
import dev.rift.timeline.Moment;
import dev.rift.timeline.PlayerFrame;
import dev.rift.timeline.host.TimeTravelHost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.class_32;
import net.minecraft.class_33;
import net.minecraft.class_54;
import org.lwjgl.input.Keyboard;

/**
 * The pocket watch's face: choose where you're going, and WATCH the place you
 * leave before you go — the same self the echo will replay.
 *
 * <p>Deliberately button-and-letter, not a fancy widget: it has to work with
 * class_33/class_32 on b1.7.3 without needing an extra mod. The timeline is just a
 * list; arrows scroll it.
 */
public class TravelScreen extends class_32 {

    /**
     * Fixed ids stay below ID_MOMENT. refreshMomentLabels treats every id at or above 100 as a
     * moment button.
     */
    private static final int ID_ERA_PAST = 0;
    private static final int ID_ERA_FUTURE = 1;
    private static final int ID_GO = 2;
    private static final int ID_CANCEL = 3;
    private static final int ID_YEARS = 4;
    // 100+index = a visible moment button
    private static final int ID_MOMENT = 100;

    /** Preset year jumps for the future era the clicker can step through. */
    private static final int[] YEAR_STEPS = {20, 100, 500};
    private static final int MIN_YEARS = 1;
    /**
     * Typing allows up to three digits, so values up to 999 can be entered. typedYears clamps them
     * into 1–500.
     */
    private static final int MAX_YEARS = 500;

    private static final int VISIBLE_MOMENTS = 6;

    private final class_54 player;
    private List<Moment> moments = Collections.emptyList();
    private List<PlayerFrame> frames = Collections.emptyList();
    private boolean toFuture = false;   // otherwise: the past
    private int yearStep = 0;           // index into YEAR_STEPS
    /**
     * This starts equal to YEAR_STEPS[0], so the preset and the typed value agree until the player
     * types.
     */
    private String yearsText = String.valueOf(YEAR_STEPS[0]); // typed year value
    private int chosen = 0;             // index into moments
    private int scroll = 0;

    public TravelScreen(class_54 player) {
        this.player = player;
    }

    /**
     * frames and moments are taken on each call and stay fixed while the screen is open. With no
     * host both stay empty and every moment button is hidden.
     */
    @Override
    public void method_119() {
        // Snapshot the timeline the moment the menu opens, from the host's
        // recorder for this player.
        TimeTravelHost host = TimeTravelHost.get();
        if (host != null) {
            frames = host.recorderFor(player).buffer().snapshot();
            moments = Moment.slice(frames, RiftConfig.momentSeconds);
        }

        // The list is cleared first, so a repeated call rebuilds it instead of adding a second set
        // of buttons.
        field_154.clear();
        boolean inEra = Rift.isInEra(player);

        // ---- WHERE: the era ----
        class_33 past = new class_33(ID_ERA_PAST, field_152 / 2 - 154, 40, 100, 20, "The Past");
        // method_120 ignores any button whose field_1374 is false. Inside an era, the era choice
        // therefore can't be changed.
        past.field_1374 = !inEra;
        field_154.add(past);
        class_33 future = new class_33(ID_ERA_FUTURE, field_152 / 2 - 154, 64, 100, 20, "The Future");
        future.field_1374 = !inEra;
        field_154.add(future);

        // the year clicker — shown only when the future is selected
        class_33 years = new class_33(ID_YEARS, field_152 / 2 - 154, 88, 100, 20, "");
        years.field_1375 = false;
        field_154.add(years);

        // ---- WHEN: the moments (only for the past) ----
        for (int i = 0; i < VISIBLE_MOMENTS; i++) {
            // These six get ids 100–105 and start blank. refreshMomentLabels fills them in at the
            // end of this method.
            field_154.add(new class_33(ID_MOMENT + i, field_152 / 2 - 30, 40 + i * 22, 184, 20, ""));
        }

        // ---- Confirm ----
        field_154.add(new class_33(ID_GO, field_152 / 2 - 154, field_153 - 48, 150, 20,
                inEra ? "Return to the Present" : "Travel"));
        field_154.add(new class_33(ID_CANCEL, field_152 / 2 + 4, field_153 - 48, 150, 20, "Cancel"));

        refreshMomentLabels();
    }

    /** Re-label the moment buttons from current scroll/selection state. */
    private void refreshMomentLabels() {
        for (Object o : field_154) {
            class_33 b = (class_33) o;
            if (b.field_1373 == ID_YEARS) {
                // Only shown while the future is being chosen from the present.
                b.field_1375 = toFuture && !Rift.isInEra(player);
                b.field_1372 = "preset: " + YEAR_STEPS[yearStep] + "y";
                continue;
            }
            if (b.field_1373 < ID_MOMENT) continue;

            if (!toFuture && !Rift.isInEra(player)) {
                // The button offset plus scroll gives the moment index: with scroll 2, button 103
                // shows moment 5. Buttons past the last moment are hidden.
                int idx = scroll + (b.field_1373 - ID_MOMENT);
                if (idx >= moments.size()) { b.field_1375 = false; continue; }
                Moment m = moments.get(idx);
                b.field_1375 = true;
                b.field_1372 = (idx == chosen ? "> " : "  ") + m.age() + "   " + m.summary();
            } else {
                b.field_1375 = false;
            }
        }
    }

    @Override
    protected void method_120(class_33 button) {
        if (!button.field_1374) return;

        switch (button.field_1373) {
            case ID_ERA_PAST:
                toFuture = false;
                refreshMomentLabels();
                break;
            case ID_ERA_FUTURE:
                toFuture = true;
                refreshMomentLabels();
                break;
            case ID_GO:
                go();
                break;
            case ID_CANCEL:
                field_151.method_2112(null);
                break;
            case ID_YEARS:
                // This cycles 20 → 100 → 500 → 20 and overwrites any typed text with the preset.
                yearStep = (yearStep + 1) % YEAR_STEPS.length;
                yearsText = String.valueOf(YEAR_STEPS[yearStep]);
                refreshMomentLabels();
                break;
            default:
                // a moment button
                chosen = scroll + (button.field_1373 - ID_MOMENT);
                refreshMomentLabels();
                break;
        }
    }

    private void go() {
        // The screen is closed first, on every path.
        field_151.method_2112(null);

        // Inside an era the only action is travel, which the GO label names as the return. No
        // visit field is written.
        if (Rift.isInEra(player)) {
            if (RiftActions.travel != null) {
                RiftActions.say(RiftActions.travel.apply(player));
            }
            return;
        }

        if (toFuture) {
            // A future era: store the chosen year count on the visit; there is
            // no moment to watch.
            TimeTravelHost host = TimeTravelHost.get();
            // Both visit fields are written before RiftActions.travel runs.
            if (host != null) {
                host.visitFor(player).years = typedYears();
                host.visitFor(player).depthSeconds = 0; // no moment to watch
            }
            if (RiftActions.travel != null) {
                RiftActions.say(RiftActions.travel.apply(player));
            }
            return;
        }

        // The past has no years.
        {
            TimeTravelHost host = TimeTravelHost.get();
            if (host != null) host.visitFor(player).years = 0;
        }

        // Record the chosen depth on the visit before travelling.
        Moment chosenMoment = moments.isEmpty() ? null : moments.get(Math.min(chosen, moments.size() - 1));
        {
            TimeTravelHost host = TimeTravelHost.get();
            if (host != null) host.visitFor(player).depthSeconds = chosenMoment == null ? 0 : chosenMoment.secondsAgo;
        }

        // If travel is null nothing is said, but replayChosen still runs.
        if (RiftActions.travel != null) {
            RiftActions.say(RiftActions.travel.apply(player));
        }

        // You arrive in the past and watch yourself in the chosen moment.
        replayChosen();
    }

    /** The depth of the current visit, read from the host. */
    private int visitDepth() {
        TimeTravelHost host = TimeTravelHost.get();
        return host == null ? 0 : host.visitFor(player).depthSeconds;
    }

    private int visitYears() {
        TimeTravelHost host = TimeTravelHost.get();
        return host == null ? 0 : host.visitFor(player).years;
    }

    /** Parse and defend the typed year count; never trust the text field. */
    private int typedYears() {
        int n;
        // Empty or non-numeric text falls back to the current preset. The result is clamped, so
        // "0" gives 1 and "750" gives 500.
        try { n = Integer.parseInt(yearsText); }
        catch (NumberFormatException e) { n = YEAR_STEPS[yearStep]; }
        return Math.max(MIN_YEARS, Math.min(MAX_YEARS, n));
    }

    /** Replay the selected moment by spawning an echo of the player. */
    private void replayChosen() {
        TimeTravelHost host = TimeTravelHost.get();
        if (host == null || moments.isEmpty() || player.field_1596 == null) {
            return;
        }
        Moment m = moments.get(Math.min(chosen, moments.size() - 1));
        // subList is a view backed by frames. A slice of fewer than two frames is not replayed.
        List<PlayerFrame> slice = frames.subList(m.start, m.end);
        if (slice.size() < 2) {
            RiftActions.say("§b[Rift]§f Nothing recorded in that stretch.");
            return;
        }

        // Retire any previous echo so only one ghost plays at a time.
        EchoEntity prev = host.activeEcho(player);
        if (prev != null) {
            prev.field_1630 = true;
        }

        EchoEntity echo = new EchoEntity(player.field_1596);
        // copy the slice out of the snapshot
        echo.playback(new ArrayList<>(slice), player.field_528);
        echo.owner = player;
        player.field_1596.method_210(echo);
        // Recording this echo as active is what lets the next replay retire it.
        host.setActiveEcho(player, echo);

        RiftActions.say("§b[Rift]§f Watching yourself, " + m.age() + ".");
    }

    @Override
    public void method_118(int mouseX, int mouseY, float delta) {
        method_134(); // dim the world
        method_1934(field_156, "Pocket Watch", field_152 / 2, 12, 0xFFFFFF);

        method_1937(field_156, "WHERE", field_152 / 2 - 154, 28, 0xA0A0A0);
        method_1937(field_156, "WHEN", field_152 / 2 - 30, 28, 0xA0A0A0);

        // This reads where the player actually is, not toFuture. The era choice only changes the
        // text shown in the present.
        boolean inPast = Rift.isInPast(player);
        boolean inFuture = Rift.isInFuture(player);

        // Where you actually ARE is what changes the answer: in an era there is
        // no present left to choose.
        if (inPast) {
            int depth = visitDepth();
            method_1937(field_156, "You are in the Past", field_152 / 2 - 154, 96, 0xFFE040);
            // Depth is shown in whole minutes, rounded down: 150 s shows "-2m back" and 45 s shows
            // "-0m back". Only exactly 0 gets the "most recent" text.
            method_1937(field_156, depth == 0 ? "at -0s (most recent)" : "at -" + (depth / 60) + "m back",
                    field_152 / 2 - 154, 108, 0xC0C0C0);
            method_1937(field_156, "Pick a moment to", field_152 / 2 - 154, 124, 0x909090);
            method_1937(field_156, "watch before you go.", field_152 / 2 - 154, 136, 0x909090);
        } else if (inFuture) {
            method_1937(field_156, "You are in the Future", field_152 / 2 - 154, 96, 0x80FF80);
            method_1937(field_156, "+" + visitYears() + " years on", field_152 / 2 - 154, 108, 0xC0C0C0);
            method_1937(field_156, "Anything you build here", field_152 / 2 - 154, 124, 0x909090);
            method_1937(field_156, "stays, from now onward.", field_152 / 2 - 154, 136, 0x909090);
        } else {
            method_1937(field_156,
                    toFuture ? "Era: the Future" : "Era: the Past",
                    field_152 / 2 - 154, 96, toFuture ? 0xFF8020 : 0x80D8FF);
        }

        if (toFuture) {
            int y = 112;
            method_1932(field_152 / 2 - 155, y - 1, field_152 / 2 - 53, y + 13, 0xFF202020);
            method_1932(field_152 / 2 - 154, y, field_152 / 2 - 54, y + 12, 0xFF000000);
            method_1937(field_156, yearsText + "_", field_152 / 2 - 150, y + 2, 0xFFE0E0E0);
            method_1937(field_156, "years ahead (type it)", field_152 / 2 - 154, y + 18, 0x909090);
            // There is no recording of the future to pick moments from.
            method_1937(field_156, "No recording of a you", field_152 / 2 - 30, 44, 0xA0A0A0);
            method_1937(field_156, "that hasn't happened yet.", field_152 / 2 - 30, 56, 0xA0A0A0);
        } else if (moments.isEmpty()) {
            method_1937(field_156, "Nothing recorded yet.", field_152 / 2 - 30, 44, 0xA0A0A0);
        } else if (moments.size() > VISIBLE_MOMENTS) {
            // This hint shows only while there are more moments than the six buttons can hold.
            method_1937(field_156, "up/down for older", field_152 / 2 - 30, 172, 0x707070);
        }

        super.method_118(mouseX, mouseY, delta);
    }

    @Override
    protected void method_117(char character, int key) {
        // Typing the year count: only while the future is selected. Anything
        // else falls through to the normal widget handling — including Esc.
        if (toFuture) {
            // While the future is selected, backspace and digits are consumed here, up to three
            // characters. Every other key goes on to scrolling and then super.
            if (key == Keyboard.KEY_BACK && yearsText.length() > 0) {
                yearsText = yearsText.substring(0, yearsText.length() - 1);
                return;
            }
            if (Character.isDigit(character) && yearsText.length() < 3) {
                yearsText = yearsText + character;
                return;
            }
        }
        // Scrolling stops once the last moment sits on the last button: with 8 moments, scroll
        // tops out at 2.
        if (key == Keyboard.KEY_DOWN && scroll + VISIBLE_MOMENTS < moments.size()) {
            scroll++;
            refreshMomentLabels();
        } else if (key == Keyboard.KEY_UP && scroll > 0) {
            scroll--;
            refreshMomentLabels();
        } else {
            super.method_117(character, key);
        }
    }

    @Override
    public boolean method_121() {
        return true;
    }
}

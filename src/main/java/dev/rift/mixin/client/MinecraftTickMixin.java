package dev.rift.mixin.client;

import dev.rift.Rift;
import dev.rift.RiftActions;
import dev.rift.RiftConfig;
import dev.rift.RiftLog;
import dev.rift.block.TimeAnchorBlock;
import dev.rift.entity.EchoEntity;
import dev.rift.entity.RiftHunterEntity;
import dev.rift.instability.HunterWatch;
import dev.rift.mixin.WorldAccessor;
import dev.rift.mixin.WorldPropertiesAccessor;
import dev.rift.timeline.PlayerFrame;
import dev.rift.timeline.SessionRecorder;
import dev.rift.timeline.TimelineStore;
import dev.rift.timeline.host.SinglePlayerHost;
import dev.rift.timeline.host.TimeTravelHost;
import dev.rift.world.Contents;
import dev.rift.world.FutureBuilder;
import dev.rift.world.PastArrival;
import dev.rift.world.PastEdits;
import dev.rift.world.PastJournal;
import dev.rift.world.RiftPlacer;
import dev.rift.world.RiftRuin;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Random;

import net.minecraft.class_124;
import net.minecraft.class_17;
import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_32;
import net.minecraft.class_40;
import net.minecraft.class_588;
import net.minecraft.class_7;
import net.minecraft.client.Minecraft;
import net.modificationstation.stationapi.api.world.dimension.DimensionHelper;
import net.modificationstation.stationapi.api.world.dimension.VanillaDimensions;

import org.lwjgl.input.Keyboard;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Drives the whole time-travel loop, once per client tick:
 *  1. notice when the player has entered a different world, and bind the
 *     timeline to that world (persistence is per-save);
 *  2. keep the recorder pointed at the current player;
 *  3. apply loaded frames and journals, and keep the save cadence.
 */
@Mixin(Minecraft.class)
public class MinecraftTickMixin {

    @Shadow public class_40 field_2806; // the local player entity
    @Shadow public class_588 field_2820; // the in-game HUD
    @Shadow public class_18 field_2804; // the World we're standing in
    @Shadow public class_32 field_2816; // the open screen — null in-game
    @Shadow private File field_2790; // the game directory, for the timelines folder

    /** The world we last saw, to notice when the player moves to another one. */
    private WeakReference<class_18> rift$lastWorld = null;
    /** The echo currently being watched, for divergence feedback. */
    private EchoEntity rift$watching = null;
    private int rift$countedDivergences = 0;
    /** Where the current world's timeline lives on disk. */
    private File rift$file = null;
    private SessionRecorder rift$recorder = null;
    private TimelineStore.Saved rift$pendingLoad = null;
    private int rift$ticksSinceSave = 0;
    /** The Past's journal for this world, loaded on the next tick. */
    private File rift$journalToLoad = null;
    /** The Future's journal for this world, loaded on the next tick. */
    private File rift$futureJournalToLoad = null;
    /** Value last seen, saved with the timeline. */
    private float rift$lastInstability = 0f;

    /** Autosave every ~30s so a crash loses little. */
    private static final int AUTOSAVE_TICKS = 600;

    private boolean rift$f6WasDown = false; // edge-detect the timeline-dump key
    private boolean rift$f7WasDown = false; // edge-detect the summon key
    private boolean rift$travelWasDown = false;
    private boolean rift$giveWasDown = false;
    private boolean rift$ruinWasDown = false;
    private boolean rift$hunterWasDown = false;
    /** Ticks of time sickness left — travel is refused until it runs out. */
    private int rift$timeSick = 0;
    /** Past edits waiting to merge into the present, applied at the next tick. */
    private List<int[]> rift$pendingMerge = null;
    /** The Contents captured alongside each pending entry, so merged blocks
     *  arrive with their contents. */
    private List<int[]> rift$pendingContents = null;

    /** Seconds into the Past we're standing in right now — the journal is
     *  filtered to this, taken at arrival from the visit mark. */
    private int rift$visitDepth = 0;
    /** Set on arrival, consumed on the first tick in the Past with a world to paint. */
    private boolean rift$paintPending = false;
    /** Set on arrival in a fresh Future, consumed on the first tick there. */
    private boolean rift$buildFuturePending = false;
    /** How many years ahead this Future sits, from the mark. */
    private int rift$futureYears = 20;
    /** The Present, held here long enough for the Future builder to read it. */
    private class_18 rift$presentWorld = null;
    /** The Present beside a Future being walked in — lets the Future keep
     *  being built around the player as they move. */
    private class_18 rift$presentForFollow = null;

    /** Instability added for talking the local echo out of a kill. */
    private static final float PREVENTION_INSTABILITY = 25f;
    /** Time sickness after an involuntary trip home — two real-time minutes. */
    private static final int TIME_SICK_TICKS = 2400;

    @Inject(method = "method_2137()V", at = @At("TAIL"))
    private void rift$tick(CallbackInfo ci) {
        TimeTravelHost host = TimeTravelHost.get();
        if (host == null) {
            host = new SinglePlayerHost(); // no host installed yet — default to single-player
            TimeTravelHost.set(host);
        }
        rift$checkWorldSwap(host);
        if (RiftActions.travel == null) {
            // Screen and key travel share rift$doTravel. This is installed on the first tick and
            // never replaced here.
            RiftActions.travel = who -> rift$doTravel(); // once, at first tick
        }

        // Returning here comes after the world-swap check, so leaving to the menu still saves and
        // unbinds the old world.
        if (field_2806 == null) return; // no player in a world yet (main menu, etc.)

        SessionRecorder recorder = host.recorderFor(field_2806);
        rift$recorder = recorder;
        // The value is cached each tick so rift$save can store it even after the host has been
        // reset.
        rift$lastInstability = host.instabilityFor(field_2806).value();

        // --- journals ---
        // The Past's and the Future's changes persist per world.
        if (rift$journalToLoad != null) {
            host.journalFor(field_2806).load(rift$journalToLoad);
            RiftLog.info("journal: " + host.journalFor(field_2806).size()
                    + " anchored changes on record");
            rift$journalToLoad = null;
        }
        if (rift$futureJournalToLoad != null) {
            host.futureJournalFor(field_2806).load(rift$futureJournalToLoad);
            rift$futureJournalToLoad = null;
        }

        // --- timeline persistence ---
        // Apply a loaded timeline once, the tick after the World exists.
        if (rift$pendingLoad != null) {
            recorder.buffer().restore(rift$pendingLoad.frames);
            host.instabilityFor(field_2806).set(rift$pendingLoad.instability);
            RiftLog.info(String.format("timeline: restored %d frames, Instability %.1f",
                    rift$pendingLoad.frames.size(), rift$pendingLoad.instability));
            rift$pendingLoad = null;
        }
        // At 20 ticks a second, 600 ticks is 30 seconds between autosaves.
        if (++rift$ticksSinceSave >= AUTOSAVE_TICKS) {
            rift$ticksSinceSave = 0;
            rift$save(true); // periodic autosave — in the background
        }

        // Record only while actually in-game: no pausing screen open.
        recorder.setRecording(field_2816 == null || !field_2816.method_121());

        // Advance the host, then everything that follows from it this tick.
        host.tick();
        // An Echo summoned elsewhere (the Recall Lens) is watched as F7's is.
        EchoEntity active = host.activeEcho(field_2806);
        if (active != null && active != rift$watching) {
            rift$watching = active;
            rift$countedDivergences = 0;
        }
        // This order matters. New divergences are fed in before ejection is checked, and before
        // the finished echo is reported, so this tick's strain counts. rift$buildFuture runs
        // before rift$followFuture, so the first build happens before any following.
        rift$feedInstability(host);
        rift$tickTimeSick();
        HunterWatch.tick(field_2806);
        rift$paintJournal(host);
        rift$buildFuture(host);
        rift$followFuture();
        rift$applyMerge(host);
        rift$ejectIfOverloaded(host);
        rift$reportIfFinished();

        // Debug keys are opt-in (`debugKeys`) — a shipped mod has no business
        // seizing stray keypresses for itself.
        if (!RiftConfig.debugKeys) return;

        boolean f6Down = Keyboard.isKeyDown(Keyboard.KEY_F6);
        // Acting only on the up-to-down edge fires once per press, not every tick the key is held.
        if (f6Down && !rift$f6WasDown) {
            recorder.logState();
            // Also surface on screen so non-terminal users can check it works.
            say(String.format("\u00a7b[Rift]\u00a7f %d frames, %.1fs recorded, %d events",
                    recorder.buffer().size(), recorder.buffer().spanSeconds(),
                    rift$countEvents(recorder.buffer().snapshot())));
        }
        rift$f6WasDown = f6Down;

        boolean giveDown = Keyboard.isKeyDown(Keyboard.KEY_F4);
        if (giveDown && !rift$giveWasDown && RiftConfig.debugGiveItems) rift$giveTestItems();
        rift$giveWasDown = giveDown;

        boolean hunterDown = Keyboard.isKeyDown(Keyboard.KEY_F12);
        if (hunterDown && !rift$hunterWasDown) rift$spawnHunter();
        rift$hunterWasDown = hunterDown;

        boolean ruinDown = Keyboard.isKeyDown(Keyboard.KEY_F10);
        if (ruinDown && !rift$ruinWasDown) rift$buildRuinHere();
        rift$ruinWasDown = ruinDown;

        boolean travelDown = Keyboard.isKeyDown(Keyboard.KEY_F9);
        if (travelDown && !rift$travelWasDown) rift$travel();
        rift$travelWasDown = travelDown;

        // F7: summon the echo — or dismiss it if already out. One key, both ways.
        boolean f7Down = Keyboard.isKeyDown(Keyboard.KEY_F7);
        if (f7Down && !rift$f7WasDown) {
            rift$toggleEcho(host, recorder);
        }
        rift$f7WasDown = f7Down;
    }

    /** Feeds this tick's new divergences into Instability — calm replays stay
     *  calm, a touched timeline strains. */
    private void rift$feedInstability(TimeTravelHost host) {
        if (rift$watching == null) return;
        // The echo's divergence counter is cumulative. Only the part above what was already
        // counted is added. For example, an echo at 7 with 4 counted feeds 3, and the count
        // becomes 7.
        int fresh = rift$watching.divergences - rift$countedDivergences;
        if (fresh > 0) {
            host.instabilityFor(field_2806).addDivergences(fresh);
            rift$countedDivergences = rift$watching.divergences;
        }
    }

    /** Reports how the watched echo's run ended, once it is gone: a prevented
     *  death pays out, otherwise the killer is named if there was one. */
    private void rift$reportIfFinished() {
        // The report waits until the echo's field_1630 is set, then runs once, because
        // rift$watching is cleared at the end.
        if (rift$watching == null || !rift$watching.field_1630) return;
        if (rift$watching.deathPrevented) {
            rift$payOutPrevention(rift$watching);
        } else if (rift$watching.killedBy != null) {
            say("\u00a7c[Rift]\u00a7f You were killed here by a \u00a7e"
                    + rift$watching.killedBy + "\u00a7f.");
        }
        say(String.format("\u00a7b[Rift]\u00a7f Echo finished \u2014 %s.",
                rift$divergenceText(rift$watching)));
        rift$watching = null;
    }

    /** Talking the local past out of a kill adds Instability and hands over
     *  what the echo was carrying. */
    private void rift$payOutPrevention(EchoEntity echo) {
        say("\u00a7e[Rift]\u00a7f You stopped it. Your past self walks away from its own death.");

        TimeTravelHost host = TimeTravelHost.get();
        if (host != null) {
            host.instabilityFor(field_2806).add(PREVENTION_INSTABILITY);
        }

        // The echo's held item goes to the player if there's room for it.
        if (echo.heldItem != null
                && field_2806.field_519.method_671(echo.heldItem.method_724())) {
            say("\u00a7e[Rift]\u00a7f It presses what it was carrying into your hands.");
        }
    }

    private String rift$divergenceText(EchoEntity echo) {
        if (echo.divergences == 0) return "the past replayed cleanly";
        return String.format("\u00a7e%d divergence%s\u00a7f \u2014 the world had moved on",
                echo.divergences, echo.divergences == 1 ? "" : "s");
    }

    /** Counts the events across the given frames. */
    private int rift$countEvents(List<PlayerFrame> frames) {
        int n = 0;
        for (PlayerFrame f : frames) n += f.events.size();
        return n;
    }

    /** Detect play continuing in another dimension/world and bind the timeline
     *  to it. Compares by reference, so nothing happens while the world stays
     *  the same.
     *
     *  Dimension travel lands in a different World with the same key
     *  (folder + seed), so the buffer is KEPT across the hop — the rewind
     *  buffer follows the player instead of vanishing with every portal. */
    private void rift$checkWorldSwap(TimeTravelHost host) {
        class_18 current = field_2804;
        class_18 previous = rift$lastWorld == null ? null : rift$lastWorld.get();
        // Worlds are compared by reference. A WeakReference is held so that a world already left
        // behind can still be collected.
        if (current == previous) return; // same world (or both null)

        // A null world (back at the menu) has no file, so the timeline is saved and closed below
        // and nothing new is bound.
        File incoming = current == null ? null : rift$fileFor(current);

        // Same file = the same save in another dimension. Keep the timeline.
        if (incoming != null && incoming.equals(rift$file)) {
            // Only the reference moves to the new dimension's world. Recorder, pending loads and
            // the autosave count are left alone, so rewinding keeps working past a portal.
            rift$lastWorld = new WeakReference<>(current);
            RiftLog.info("Dimension changed \u2014 timeline kept");
            return;
        }

        // This must run before the lines below, because rift$save reads rift$recorder and
        // rift$file, which are cleared or replaced next. It writes synchronously so the outgoing
        // save is complete first.
        rift$save(false); // closing a different save — must be complete before we proceed
        host.reset();
        HunterWatch.reset();
        rift$recorder = null;
        rift$pendingLoad = null;
        rift$ticksSinceSave = 0;
        rift$lastWorld = current == null ? null : new WeakReference<>(current);

        rift$file = incoming;
        if (current != null) {
            // These are only queued here. The next tick applies them after host.recorderFor has
            // produced a recorder for the new player.
            rift$pendingLoad = TimelineStore.load(rift$file); // restore + notice on the next tick
            rift$journalToLoad = new File(rift$file.getParentFile(), "past.journal");
            rift$futureJournalToLoad = new File(rift$file.getParentFile(), "future.journal");
            RiftLog.info("World changed — timeline is now " + rift$file);
        }
    }

    /** Counts time sickness down, and says so when it ends. */
    private void rift$tickTimeSick() {
        // The count is only decremented while above zero, so the message fires exactly once, on
        // the tick it reaches 0. TIME_SICK_TICKS of 2400 lasts 120 seconds.
        if (rift$timeSick > 0 && --rift$timeSick == 0) {
            say("\u00a7b[Rift]\u00a7f The world feels solid again.");
        }
    }

    /** Full Instability in the Past sends the player home, time sick. */
    private void rift$ejectIfOverloaded(TimeTravelHost host) {
        if (!Rift.isInPast(field_2806)) return;
        if (!host.instabilityFor(field_2806).isFull()) return;

        say("\u00a7c[Rift]\u00a7f The timeline throws you out.");
        rift$leavePast(host);
        rift$timeSick = TIME_SICK_TICKS;
    }

    /** Spends one charge from each registered Anchor; one left at zero has run dry. */
    private void rift$drainAnchors(PastEdits edits) {
        if (edits.size() == 0 || field_2804 == null) return;
        for (int[] a : edits.anchorList()) {
            int left = field_2804.method_1778(a[0], a[1], a[2]);
            // An Anchor already at 0 is skipped, so it never goes negative. The run-dry message
            // appears only on the step from 1 to 0.
            if (left > 0) {
                field_2804.method_215(a[0], a[1], a[2], left - 1);
                if (left - 1 == 0) {
                    say("\u00a7e[Rift]\u00a7f An Anchor has run dry \u2014 it won't hold this era again.");
                }
            }
        }
    }

    /** Leaves the Past: drains the Anchors, reverts the edits made there, keeps
     *  what is to be merged into the Present, and switches home. */
    private void rift$leavePast(TimeTravelHost host) {
        PastEdits edits = host.pastEditsFor(field_2806);
        RiftLog.info(String.format("leaving the Past: %d edits recorded, %d anchors registered [%s], journal holds %d",
                edits.size(), edits.anchorCount(), edits.describeAnchors(),
                host.journalFor(field_2806).size()));
        // These steps run while field_2804 is still the Past world. Anchors are drained and edits
        // reverted there, and the merge lists are taken before switchDimension changes worlds.
        rift$drainAnchors(edits);
        int reverted = edits.revert(field_2804);
        rift$pendingMerge = edits.takePendingMerge();
        rift$pendingContents = edits.takePendingContents();
        DimensionHelper.switchDimension(field_2806, VanillaDimensions.OVERWORLD, 1.0, new RiftPlacer());
        if (reverted > 0) {
            say(String.format("\u00a7b[Rift]\u00a7f The Past heals over \u2014 %d block%s put back.",
                    reverted, reverted == 1 ? "" : "s"));
        }
    }

    /** Once arrived in the Past: settles the arrival while Instability is low,
     *  paints the journal's work visible at this depth and registers the
     *  Anchors standing here. */
    private void rift$paintJournal(TimeTravelHost host) {
        // The flag survives until the player is actually in the Past with a world loaded. It is
        // cleared first, so painting happens once per arrival.
        if (!rift$paintPending || !Rift.isInPast(field_2806) || field_2804 == null) return;
        rift$paintPending = false;
        // Arrival is only settled while Instability is under 50. At 50 or above, nothing is done
        // here.
        if (host.instabilityFor(field_2806).value() < 50f) {
            int sent = PastArrival.settle(field_2804, field_2806);
            if (sent > 0) {
                say("\u00a7b[Rift]\u00a7f It's quiet here. For now.");
            }
        }

        PastJournal journal = host.journalFor(field_2806);
        if (Rift.timeAnchor != null) {
            journal.setTimelessBlock(Rift.timeAnchor.field_1915);
        }
        int painted = journal.applyTo(field_2804, rift$visitDepth, host.pastEditsFor(field_2806));
        RiftLog.info("arriving in the Past at -" + rift$visitDepth + "s, journal holds " + journal.size()
                + ", visible here " + journal.visibleAt(rift$visitDepth).size()
                + (Rift.timeAnchor == null ? " (no anchor block!)" : ", anchor id " + Rift.timeAnchor.field_1915));

        // Charged Anchors visible at this depth hold the era.
        int standing = 0;
        for (PastJournal.Entry je : journal.visibleAt(rift$visitDepth)) {
            // Only journal Anchors of the anchor block with meta above 0 hold the era. Each is
            // registered with the Anchor's radius.
            if (Rift.timeAnchor != null && je.blockId == Rift.timeAnchor.field_1915 && je.meta > 0) {
                host.pastEditsFor(field_2806).anchor(je.x, je.y, je.z, TimeAnchorBlock.RADIUS);
                standing++;
            }
        }
        if (painted > 0) {
            say(String.format("\u00a7b[Rift]\u00a7f %d block%s of your work is already here.",
                    painted, painted == 1 ? "" : "s"));
        }
        if (standing > 0) {
            say(String.format("\u00a7b[Rift]\u00a7f %d Anchor%s holding this era.",
                    standing, standing == 1 ? "" : "s"));
        }
    }

    /** Keeps building the Future from the Present around the player as they move. */
    private void rift$followFuture() {
        if (!Rift.isInFuture(field_2806) || field_2804 == null
                || rift$presentForFollow == null) return;
        // The Future world's own seed drives following, as it does in rift$buildFuture.
        class_7 p = ((WorldAccessor) field_2804).rift$getProperties();
        FutureBuilder.follow(rift$presentForFollow, field_2804,
                (int) Math.floor(field_2806.field_1600),
                (int) Math.floor(field_2806.field_1602),
                rift$futureYears, p.method_11());
    }

    private void rift$buildFuture(TimeTravelHost host) {
        if (!rift$buildFuturePending || !Rift.isInFuture(field_2806) || field_2804 == null) return;
        rift$buildFuturePending = false;
        // rift$presentWorld is cleared after the first build, but rift$presentForFollow stays set
        // until the player goes home from the Future.
        if (rift$presentWorld == null) return;

        class_7 p = ((WorldAccessor) field_2804).rift$getProperties();
        long seed = p.method_11();
        FutureBuilder.build(rift$presentWorld, field_2804, (int) Math.floor(field_2806.field_1600),
                (int) Math.floor(field_2806.field_1602), rift$futureYears, seed);
        rift$presentWorld = null; // release the present now we've read what we need

        // Then the player's own work recorded for the Future, aged to these years.
        int kept = host.futureJournalFor(field_2806).applyTo(field_2804, rift$futureYears, seed);

        say(String.format("\u00a7b[Rift]\u00a7f Time has been here without you \u2014 %d blocks changed.",
                FutureBuilder.lastAged));
        if (kept > 0) {
            say(String.format("\u00a7b[Rift]\u00a7f %d block%s of your work still stands.",
                    kept, kept == 1 ? "" : "s"));
        }
    }

    private void rift$applyMerge(TimeTravelHost host) {
        // The merge waits until the player is out of the Past and a world exists. leavePast fills
        // the list before the dimension switch completes.
        if (rift$pendingMerge == null || Rift.isInPast(field_2806) || field_2804 == null) return;
        List<int[]> blocks = rift$pendingMerge;
        // The list is consumed before any block is placed, so these edits are merged only once. An
        // empty list is simply dropped.
        rift$pendingMerge = null;
        if (blocks.isEmpty()) return;
        PastJournal journal = host.journalFor(field_2806);
        List<int[]> contentsList = rift$pendingContents;
        rift$pendingContents = null;
        int merged = 0;
        int fractures = 0;

        for (int i = 0; i < blocks.size(); i++) {
            int[] e = blocks.get(i);
            // e[0..2] is the position, and e[3] and e[4] are what gets placed. The Present may
            // already hold air (0) or e[5] here without blocking the merge.
            int nowHere = field_2804.method_1776(e[0], e[1], e[2]);

            // A merge is blocked when the Present holds something else here
            // that isn't our own earlier placement: that's a fracture.
            boolean selfMerge = journal.lastPlacedAt(e[0], e[1], e[2]) == nowHere;
            if (nowHere != 0 && nowHere != e[5] && !selfMerge) {
                fractures++;
                continue;
            }
            field_2804.method_201(e[0], e[1], e[2], e[3], e[4]);
            // The placed block gets its captured contents back.
            if (contentsList != null && i < contentsList.size()) {
                Contents.write(field_2804, e[0], e[1], e[2], contentsList.get(i));
            }
            merged++;
        }
        // Every entry goes into the journal, merged or not.
        for (int i = 0; i < blocks.size(); i++) {
            int[] e = blocks.get(i);
            PastJournal.Entry je = new PastJournal.Entry(
                    e[0], e[1], e[2], e[3], e[4], e[5], rift$visitDepth);
            if (contentsList != null && i < contentsList.size()) {
                je.contents = contentsList.get(i);
            }
            journal.add(je);
        }
        rift$saveJournal(host); // the carrying back must outlive the session

        // Each fracture adds Instability.
        if (fractures > 0) {
            // Each fracture costs 5 Instability. Three fractures add 15.
            host.instabilityFor(field_2806).add(5f * fractures);
        }
        say(String.format("\u00a7b[Rift]\u00a7f Timeline stabilised \u2014 %d block%s carried forward%s.",
                merged, merged == 1 ? "" : "s",
                fractures == 0 ? "" :
                        String.format(", \u00a7e%d fracture%s\u00a7f where the Present won",
                                fractures, fractures == 1 ? "" : "s")));
    }

    /** F9 — travel, and report where to. */
    private void rift$travel() {
        say(rift$doTravel());
    }

    /** F12 — spawn the hunter 14 blocks behind the player. */
    private void rift$spawnHunter() {
        if (field_2804 == null || field_2806 == null) return;

        TimeTravelHost host = TimeTravelHost.get();
        // The hunter is spawned at Instability 80 or above. Lower values are raised to 80 first.
        if (host != null && host.instabilityFor(field_2806).value() < 80f) {
            host.instabilityFor(field_2806).set(80f);
            say("\u00a7e[Rift]\u00a7f Instability forced to 80 \u2014 it needs something to hunt.");
        }

        double yaw = Math.toRadians(field_2806.field_1606);
        // A point 14 blocks from the player along the yaw, on x with sin and on z with minus cos.
        // With yaw 0, x stays put and z drops by 14.
        int x = (int) (field_2806.field_1600 + Math.sin(yaw) * 14);
        int z = (int) (field_2806.field_1602 - Math.cos(yaw) * 14);
        int y = field_2804.method_228(x, z);
        // A height below 1 means there is no surface to stand the hunter on, and nothing is
        // spawned.
        if (y < 1) {
            say("\u00a7c[Rift]\u00a7f Nowhere to put it.");
            return;
        }

        RiftHunterEntity hunter = new RiftHunterEntity(field_2804);
        // Adding 0.5 centres the hunter in the block. It stands one above the height column.
        hunter.method_1340(x + 0.5, y + 1, z + 0.5);
        field_2804.method_210(hunter);
        field_2804.method_150(field_2806.field_1600, field_2806.field_1601, field_2806.field_1602,
                "mob.ghast.moan", 1.6f, 0.35f);
        say("\u00a7c[Rift]\u00a7f Something is coming. 14 blocks behind you.");
    }

    /** F10 — build a ruin at a nearby site found by searching outward. */
    private void rift$buildRuinHere() {
        if (field_2804 == null || field_2806 == null) return;
        Random rng = new Random();
        int ox = (int) Math.floor(field_2806.field_1600);
        int oz = (int) Math.floor(field_2806.field_1602);
        // Fan outward in rings of random tries until the generator accepts a spot.
        for (int ring = 1; ring <= 6; ring++) {
            for (int attempt = 0; attempt < 12; attempt++) {
                double angle = rng.nextDouble() * Math.PI * 2;
                // Ring r searches at radius r × 8 blocks, so the search reaches 48 blocks out
                // across at most 72 tries. Ring 2 at angle 0 tries (ox + 16, oz).
                int dx = (int) (Math.cos(angle) * ring * 8);
                int dz = (int) (Math.sin(angle) * ring * 8);
                int x = ox + dx, z = oz + dz;
                if (RiftRuin.generate(field_2804, x, z, rng)) {
                    // The distance is computed in doubles and truncated. For dx 16 and dz 12, it
                    // reports 20.
                    int dist = (int) Math.sqrt((double) dx * dx + (double) dz * dz);
                    say(String.format("\u00a7b[Rift]\u00a7f A ruin, %d blocks away (%d, %d).",
                            dist, x, z));
                    return;
                }
            }
        }
        say("\u00a7c[Rift]\u00a7f Nowhere flat enough nearby \u2014 try open ground.");
    }

    /** F4 — dev aid: the rewind kit, plus a few blocks and materials.
     *  Gated by `debugGiveItems`. */
    private void rift$giveTestItems() {
        int given = 0;
        int wanted = 0;
        // Only the counted gifts decide the room message. Every gift is still attempted, whether
        // or not an earlier one failed.
        wanted++; given += rift$give(new class_31(Rift.pocketWatch, 1)) ? 1 : 0;
        wanted++; given += rift$give(new class_31(Rift.recallLens, 1)) ? 1 : 0;
        wanted++; given += rift$give(new class_31(Rift.riftCrystal, 16)) ? 1 : 0;
        if (Rift.timeAnchor != null) {
            wanted++; given += rift$give(new class_31(Rift.timeAnchor, 2)) ? 1 : 0;
        }
        if (Rift.riftShard != null) {
            wanted++; given += rift$give(new class_31(Rift.riftShard, 8)) ? 1 : 0;
        }
        if (Rift.salvage != null) {
            wanted++; given += rift$give(new class_31(Rift.salvage, 4)) ? 1 : 0;
        }

        // Building materials; only the first counts towards the room check.
        wanted++; given += rift$give(new class_31(class_17.field_1834, 16)) ? 1 : 0;
        rift$give(new class_31(class_124.field_403, 32));
        rift$give(new class_31(class_124.field_477, 8)); // diamond
        rift$give(new class_31(class_124.field_478, 16)); // iron
        rift$give(new class_31(class_124.field_479, 16)); // gold
        rift$give(new class_31(class_124.field_476, 16)); // coal
        rift$give(new class_31(class_17.field_1945, 32)); // cobble
        rift$give(new class_31(class_17.field_1899, 1));
        rift$give(new class_31(class_17.field_1850, 1));
        rift$give(new class_31(class_124.field_417, 2));
        if (Rift.calmRod != null) rift$give(new class_31(Rift.calmRod, 1));
        if (Rift.timeCompass != null) rift$give(new class_31(Rift.timeCompass, 1));

        say(given == wanted
                ? "\u00a7b[Rift]\u00a7f Everything, plus the makings: redstone, diamond, iron, gold, coal, stone, bench and furnace."
                : "\u00a7c[Rift]\u00a7f Not enough room \u2014 free up some inventory space.");
    }

    /** Hands the player the stack if there's room; false if there isn't. */
    private boolean rift$give(class_31 stack) {
        // An empty stack is reported as not given, without being offered to the inventory.
        if (stack.field_753 == 0) return false; // nothing to give
        return field_2806.field_519.method_671(stack);
    }

    /** The journey's one entry point, by screen and key alike: from the Future
     *  or the Past straight back to the Present; from the Present to the Future
     *  if the mark is set in years, else to the Past at the mark's depth. */
    private String rift$doTravel() {
        TimeTravelHost host = TimeTravelHost.get();
        // With no host installed, there is nothing to travel with, and null is returned in place
        // of a message.
        if (host == null) return null;
        if (Rift.isInFuture(field_2806)) {
            // Leaving the Future drops the Present reference and resets the builder. The Future's
            // journal is saved before the visit mark is cleared.
            rift$presentForFollow = null;
            FutureBuilder.reset();
            rift$saveFutureJournal(host);
            host.visitFor(field_2806).clear();
            DimensionHelper.switchDimension(field_2806, VanillaDimensions.OVERWORLD, 1.0, new RiftPlacer());
            return "\u00a7b[Rift]\u00a7f Back in the Present.";
        }
        if (Rift.isInPast(field_2806)) {
            rift$leavePast(host);
            host.visitFor(field_2806).clear();      // each journey is a fresh choice
            return "\u00a7b[Rift]\u00a7f Back in the Present.";
        }
        // Time sickness only blocks leaving the Present. Going home from the Past or the Future is
        // always allowed above.
        if (rift$timeSick > 0) {
            // Ticks are divided by 20 to give whole seconds. For example, 2400 left reads as 120
            // seconds and 39 left reads as 1.
            return String.format("\u00a7c[Rift]\u00a7f Still time sick \u2014 %d seconds.",
                    rift$timeSick / 20);
        }
        // Years above 0 select the Future. Otherwise the Past is chosen at the mark's depth, where
        // depth 0 means a Past with none of the player's work.
        if (host.visitFor(field_2806).years > 0) {
            // The Future isn't stored, it's built from the present — so keep
            // the world we just left to build it from.
            rift$presentWorld = field_2804;
            // The same world is kept twice. One reference is for the first build and is released
            // once read; the other is for following the player.
            rift$presentForFollow = field_2804;
            FutureBuilder.reset();
            rift$futureYears = host.visitFor(field_2806).years;
            rift$buildFuturePending = true;
            DimensionHelper.switchDimension(field_2806, Rift.FUTURE_ID, 1.0, new RiftPlacer());
            return String.format("\u00a7b[Rift]\u00a7f The Future, %d years on.", rift$futureYears);
        }
        rift$visitDepth = host.visitFor(field_2806).depthSeconds;
        rift$paintPending = true;
        DimensionHelper.switchDimension(field_2806, Rift.PAST_ID, 1.0, new RiftPlacer());
        return rift$visitDepth == 0
                ? "\u00a7b[Rift]\u00a7f The Past. Same land, none of your work."
                : String.format("\u00a7b[Rift]\u00a7f The Past, %dm back. Anything newer hasn't happened yet.",
                        rift$visitDepth / 60);
    }

    /** One timeline file per world, keyed by its name and seed. */
    private File rift$fileFor(class_18 world) {
        class_7 p = ((WorldAccessor) world).rift$getProperties();
        String name = ((WorldPropertiesAccessor) p).rift$getName();
        // Anything outside letters, digits, _ and - becomes _. "My World!" with seed 42 becomes
        // rift/My_World_-42/timeline.ttr under the game directory.
        String safe = (name == null ? "world" : name).replaceAll("[^A-Za-z0-9_-]", "_");
        File dir = new File(field_2790, "rift" + File.separator
                + safe + "-" + p.method_11());
        return new File(dir, "timeline.ttr");
    }

    /** Writes the Past's journal beside the timeline. */
    private void rift$saveJournal(TimeTravelHost host) {
        // With no bound world file or no player, there is nowhere to write, and the save is
        // skipped.
        if (rift$file == null || field_2806 == null) return;
        host.journalFor(field_2806).save(new File(rift$file.getParentFile(), "past.journal"));
    }

    private void rift$saveFutureJournal(TimeTravelHost host) {
        if (rift$file == null || field_2806 == null) return;
        host.futureJournalFor(field_2806).save(new File(rift$file.getParentFile(), "future.journal"));
    }

    private void rift$save(boolean background) {
        if (rift$recorder == null || rift$file == null) return;
        // The snapshot is taken on the game thread, so the background writer never reads the live
        // buffer.
        List<PlayerFrame> snap = rift$recorder.buffer().snapshot(); // taken on the game thread
        if (background) TimelineStore.saveAsync(rift$file, snap, rift$lastInstability); // hand off; write happens elsewhere
        else TimelineStore.save(rift$file, snap, rift$lastInstability);                 // synchronous — world swap, keep it whole
    }

    /** F7: bring out the player's echo if there isn't one, dismiss it if there is.
     *  The same key both ways — you shouldn't have to remember a second one. */
    private void rift$toggleEcho(TimeTravelHost host, SessionRecorder recorder) {
        if (field_2804 == null) return;
        // This is read before the toggle, so the outcome can be told apart. It was a dismissal if
        // an echo existed beforehand.
        EchoEntity active = host.activeEcho(field_2806);

        String msg = RiftActions.toggleEcho(field_2806); // same code path the watch uses
        if (msg == null) return; // nothing happened
        if (active != null) {
            // it was there; that was a dismissal
            rift$watching = null;
            say(String.format("\u00a7b[Rift]\u00a7f Echo dismissed \u2014 %s.", rift$divergenceText(active)));
            return;
        }
        // It wasn't there; that was a summon
        rift$watching = host.activeEcho(field_2806);
        rift$countedDivergences = 0;
        say(msg);
    }

    /** Shows a line in the in-game chat HUD. */
    private void say(String message) {
        if (field_2820 != null) {
            field_2820.method_1949(message);
        }
    }
}

/*
 * Replays a list of recorded player frames, two ticks per frame pair. On each tick it interpolates
 * position and angles between the current and next frame. It eases a walk value toward the
 * distance actually moved and counts down a six-tick arm swing. When the cursor reaches a new
 * frame, that frame's events are applied to the world. Block edits are checked against the world
 * first: a mismatch is counted as a divergence instead of applied. The owner's past-edit log is
 * updated before the world changes. playback must be called to load frames; without it the first
 * tick removes the echo.
 */
package dev.rift.entity;

import dev.rift.Rift;
import dev.rift.mixin.BlockDropAccessor;
import dev.rift.timeline.PlayerFrame;
import dev.rift.timeline.RecordedEvent;
import dev.rift.timeline.host.TimeTravelHost;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.class_127;
import net.minecraft.class_142;
import net.minecraft.class_17;
import net.minecraft.class_18;
import net.minecraft.class_206;
import net.minecraft.class_31;
import net.minecraft.class_54;
import net.minecraft.class_57;

/**
 * A replayed recording of a player. It follows the recorded frames, animates
 * its walk cycle and arm swing, and replays recorded block edits, drops, hurts
 * and deaths into the world.
 */
public class EchoEntity extends class_127 {
    /**
     * tickSwing divides swingTicks by this, so a swing shows progress 0, 1/6 … 5/6 and then resets
     * to 0.
     */
    private static final int SWING_TICKS = 6;
    /**
     * Once replayDeath sets dying and zeroes field_1041, the echo is flagged field_1630 on the
     * twentieth following tick.
     */
    private static final int DEATH_TICKS = 20;
    /**
     * spawnGhostItem starts field_565 at 6000 - 40 = 5960.
     */
    private static final int GHOST_DROP_TICKS = 40;
    private static final int ITEM_DESPAWN_AGE = 6000;

    private final Random random = new Random();
    /**
     * This is never null, because playback replaces a null list with an empty one.
     */
    private List<PlayerFrame> frames = Collections.emptyList();
    /**
     * cursor is the index of the frame being left. It advances once every two ticks.
     */
    private int cursor = 0;
    /**
     * subTick is only ever 0 or 1. It gives t = 0 on the first tick of a frame pair and t = 0.5 on
     * the second.
     */
    private int subTick = 0;
    private boolean swinging = false;
    /**
     * swingTicks is -1 between startSwing and the next tickSwing. Otherwise it stays in 0..5.
     */
    private int swingTicks = 0;
    private boolean dying = false;

    /** Player this echo belongs to; may be null. */
    public class_54 owner = null;

    public String label = "Echo";
    public int ticks = 0;
    /**
     * divergences counts break and place events that were skipped because the world block did not
     * match the recording.
     */
    public int divergences = 0;
    /** What the echo visibly brandishes: the item held at the current frame. */
    public class_31 heldItem = null;

    public EchoEntity(class_18 world) {
        super(world);
        this.method_1321(0.6f, 1.8f);
        this.field_1019 = "/mob/char.png";
        this.field_1642 = true;
        // Health starts at 20. replayHurt subtracts from it and replayDeath sets it to 0.
        this.field_1036 = 20;
    }

    /** Start replaying the given frames. */
    public void playback(List<PlayerFrame> frames, String label) {
        // playback resets all replay state, so calling it again restarts cleanly. With an empty
        // list, the echo is not moved and is removed on its next tick.
        this.frames = frames == null ? Collections.emptyList() : frames;
        this.label = label;
        this.cursor = 0;
        this.subTick = 0;
        this.swinging = false;
        this.swingTicks = 0;
        this.dying = false;
        if (!this.frames.isEmpty()) {
            PlayerFrame start = this.frames.get(0);
            this.method_1340(start.x, start.y, start.z);
            // Both the current and previous copies are set, so the copy-back at the start of the
            // first tick does not interpolate from stale angles.
            this.field_1606 = this.field_1608 = start.yaw;
            this.field_1607 = this.field_1609 = start.pitch;
            this.field_1012 = this.field_1013 = start.bodyYaw;
        }
    }

    public float progress() {
        // With 5 frames and cursor 2 this gives 2 / 4 = 0.5. A list of 0 or 1 frames counts as
        // finished.
        if (this.frames.size() < 2) return 1f;
        return (float) this.cursor / (this.frames.size() - 1);
    }

    @Override
    public void method_1370() {
        // Each tick runs in this order: current values are copied into the previous fields, the
        // swing advances, field_1038 counts down, the dying branch or the end check runs, then
        // interpolation and frame advance.
        this.ticks++;
        this.field_1597 = this.field_1600;
        this.field_1598 = this.field_1601;
        this.field_1599 = this.field_1602;
        this.field_1608 = this.field_1606;
        this.field_1609 = this.field_1607;
        this.field_1013 = this.field_1012;
        this.field_1048 = this.field_1049;

        this.tickSwing();

        if (this.field_1038 > 0) this.field_1038--;

        if (this.dying) {
            this.field_1049 = 0f;
            if (++this.field_1041 >= DEATH_TICKS) {
                this.field_1630 = true;
            }
            return;
        }

        // With 3 frames, the echo is flagged for removal once cursor reaches 2, the last frame.
        // There is no frame left to move toward.
        if (this.frames.size() < 2 || this.cursor >= this.frames.size() - 1) {
            this.field_1630 = true;
            return;
        }

        PlayerFrame a = this.frames.get(this.cursor);
        PlayerFrame b = this.frames.get(this.cursor + 1);
        float t = this.subTick / 2.0f;

        double nx = lerp(a.x, b.x, t);
        double ny = lerp(a.y, b.y, t);
        double nz = lerp(a.z, b.z, t);

        // Walk cycle is derived from how fast we actually moved, so a paused
        // replay stands still instead of shuffling.
        double dx = nx - this.field_1600;
        double dz = nz - this.field_1602;
        // Moving 0.1 blocks gives 0.4, and anything from 0.25 up clamps to 1. field_1049 then
        // closes 40% of the gap, e.g. 0 → 0.16 toward 0.4.
        float speed = (float) Math.sqrt(dx * dx + dz * dz) * 4.0f;
        if (speed > 1.0f) speed = 1.0f;
        this.field_1049 += (speed - this.field_1049) * 0.4f;
        this.field_1050 += this.field_1049;

        // The held item follows frame a, the frame being left, not the one being approached.
        this.updateHeldItem(a);
        this.method_1340(nx, ny, nz);
        this.field_1606 = lerpAngle(a.yaw, b.yaw, t);
        this.field_1607 = lerp(a.pitch, b.pitch, t);
        this.field_1012 = lerpAngle(a.bodyYaw, b.bodyYaw, t);

        // Events fire only when the cursor lands on a frame, after both of its ticks. A DEATH here
        // sets dying, and the next tick takes the dying branch.
        if (++this.subTick >= 2) {
            this.subTick = 0;
            this.cursor++;
            this.replayEvents(this.frames.get(this.cursor));
        }
    }

    // --- Event replay ----------------------------------------------------

    private void replayHurt(RecordedEvent e) {
        // field_1038 is decremented once per tick in method_1370, so this counts down over ten
        // ticks.
        this.field_1039 = 10;
        this.field_1038 = 10;
        this.field_1040 = 0f;
        // For HURT events, e.id carries the damage amount. Health stops at 0 rather than going
        // negative.
        this.field_1036 = Math.max(0, this.field_1036 - e.id);
        // Two uniform floats in [0, 1) give a pitch strictly between 0.8 and 1.2.
        this.field_1596.method_191(this, "random.hurt", 1.0f,
                (this.random.nextFloat() - this.random.nextFloat()) * 0.2f + 1.0f);
    }

    /** Name of the recorded death's source, if known. */
    public String killedBy = null;

    /** Set when a recorded death was skipped because its killer wasn't nearby. */
    public boolean deathPrevented = false;

    /**
     * The search box is grown by 10 on each axis around field_1610.
     */
    private static final double KILLER_RANGE = 10.0;

    private void replayDeath(RecordedEvent e) {
        // killedBy is filled in even when the death is prevented below.
        this.killedBy = this.describeSource(e.meta);
        // A death caused by an entity only replays if that killer is nearby.
        if (e.meta <= 0 || this.killerPresent(e.meta)) {
            this.dying = true;
            this.field_1036 = 0;
            this.field_1041 = 0;
            this.field_1596.method_191(this, "random.hurt", 1.0f, 1.0f);
            return;
        }
        this.deathPrevented = true;
        this.field_1596.method_191(this, "random.fizz", 0.8f, 1.6f);
    }

    private boolean killerPresent(int rawId) {
        // Each nearby class_57 is tested against the id with class_206.method_733. A candidate
        // whose lookup throws is skipped, not treated as a match.
        List<?> near = this.field_1596.method_211(this,
                this.field_1610.method_93(KILLER_RANGE, KILLER_RANGE, KILLER_RANGE));
        for (Object o : near) {
            if (!(o instanceof class_57)) continue;
            try {
                if (class_206.method_733((class_57) o) == rawId) return true;
            } catch (Throwable ignored) { }
        }
        return false;
    }

    private String describeSource(int rawId) {
        // describeSource returns null for a non-positive id, an unknown entity, a null or empty
        // name, or any exception.
        if (rawId <= 0) return null;
        try {
            class_57 killer = class_206.method_735(rawId, this.field_1596);
            if (killer == null) return null;
            String name = class_206.method_734(killer);
            return name == null || name.isEmpty() ? null : name;
        } catch (Throwable ignored) {
            return null;
        }
    }

    private void replayDrop(RecordedEvent e) {
        // e.id is the item id and e.meta its damage. Ids of 0 or below drop nothing.
        if (e.id <= 0) return;
        // One stack is dropped one block above the echo's current position.
        this.spawnGhostItem(new class_31(e.id, 1, e.meta),
                this.field_1600, this.field_1601 + 1.0, this.field_1602);
    }

    /**
     * Records the block's current state in the owner's past edits before an
     * echo edit lands. Only does anything when the owner is in the past.
     */
    private void rememberIfPast(int x, int y, int z) {
        TimeTravelHost host = TimeTravelHost.get();
        // The remember call must run before the world changes, so replayBreak and replayPlace call
        // this before editing the block.
        if (host == null || this.owner == null || !Rift.isInPast(this.owner)) {
            return;
        }
        host.pastEditsFor(this.owner).remember(this.field_1596, x, y, z);
    }

    /**
     * Reflect the item held at the given frame, swapping the displayed stack
     * only when the recorded item id or damage changes.
     */
    private void updateHeldItem(PlayerFrame f) {
        // A held item id of 0 means an empty hand.
        if (f.heldItemId == 0) {
            this.heldItem = null;
            return;
        }
        // The same stack instance is kept while id and damage are unchanged.
        if (this.heldItem == null
                || this.heldItem.field_753 != f.heldItemId
                || this.heldItem.method_722() != f.heldItemDamage) {
            this.heldItem = new class_31(f.heldItemId, 1, f.heldItemDamage);
        }
    }

    private void spawnGhostItem(class_31 stack, double x, double y, double z) {
        class_142 item = new class_142(this.field_1596, x, y, z, stack);
        // Ghost drops are short-lived.
        item.field_566 = 80;
        item.field_565 = ITEM_DESPAWN_AGE - GHOST_DROP_TICKS;
        this.field_1596.method_210(item);
    }

    private void replayEvents(PlayerFrame f) {
        // Events run in list order. SWING and USE_ITEM both start a swing, and any other type is
        // ignored.
        for (RecordedEvent e : f.events) {
            switch (e.type) {
                case SWING:
                case USE_ITEM:
                    this.startSwing();
                    break;
                case BREAK_BLOCK:
                    this.replayBreak(e);
                    break;
                case PLACE_BLOCK:
                    this.replayPlace(e);
                    break;
                case DROP_ITEM:
                    this.replayDrop(e);
                    break;
                case HURT:
                    this.replayHurt(e);
                    break;
                case DEATH:
                    this.replayDeath(e);
                    break;
                default:
                    break;
            }
        }
    }

    private void replayBreak(RecordedEvent e) {
        // The block is broken only if the world still holds the recorded block id. Otherwise the
        // echo's timeline has diverged and nothing is changed.
        if (this.field_1596.method_1776(e.x, e.y, e.z) != e.id) {
            this.divergences++;
            return;
        }
        this.rememberIfPast(e.x, e.y, e.z);
        // The effect gets the old block id before the block is cleared to 0. Drops are rolled
        // last.
        this.breakEffect(e.x, e.y, e.z, e.id);
        this.field_1596.method_229(e.x, e.y, e.z, 0);
        this.dropGhostItems(e);
    }

    private void breakEffect(int x, int y, int z, int blockId) {
        try {
            this.field_1596.method_230(2001, x, y, z, blockId); // block break FX + sfx
        } catch (Throwable ignored) { }
    }

    private void dropGhostItems(RecordedEvent e) {
        // e.id indexes the block table. An empty entry gives no drops.
        class_17 block = class_17.field_1937[e.id];
        if (block == null) return;
        int count = block.method_1603(this.random);
        for (int i = 0; i < count; i++) {
            int itemId = block.method_1601(e.meta, this.random);
            if (itemId <= 0) continue;
            class_31 stack = new class_31(itemId, 1,
                    ((BlockDropAccessor) block).rift$getDroppedItemMeta(e.meta));
            this.spawnGhostItem(stack, e.x + 0.5, e.y + 0.5, e.z + 0.5);
        }
    }

    private void replayPlace(RecordedEvent e) {
        // A recorded placement is applied only into a position that reads 0. Otherwise it counts
        // as a divergence.
        if (this.field_1596.method_1776(e.x, e.y, e.z) != 0) {
            this.divergences++;
            return;
        }
        this.rememberIfPast(e.x, e.y, e.z);
        this.field_1596.method_201(e.x, e.y, e.z, e.id, e.meta);
    }

    private void startSwing() {
        // A swing still in its first three ticks (0–2) is left running, so rapid events do not
        // keep restarting it. A later one restarts from -1.
        if (!this.swinging || this.swingTicks >= 3 || this.swingTicks < 0) {
            this.swingTicks = -1; // next tickSwing increments it to 0
            this.swinging = true;
        }
    }

    private void tickSwing() {
        // field_1027 gets last tick's progress before field_1035 is updated, giving a
        // previous/current pair.
        this.field_1027 = this.field_1035;
        if (this.swinging) {
            this.swingTicks++;
            if (this.swingTicks >= SWING_TICKS) {
                // Trace: startSwing sets -1, then ticks give 0, 1, … 5. The sixth tick reaches 6,
                // which stops the swing and reports 0.
                this.swingTicks = 0;
                this.swinging = false;
            }
        } else {
            this.swingTicks = 0;
        }
        this.field_1035 = this.swingTicks / (float) SWING_TICKS;
    }

    private static double lerp(double a, double b, float t) {
        return a + (b - a) * t;
    }

    private static float lerp(float a, float b, float t) {
        return a + (b - a) * t;
    }

    private static float lerpAngle(float a, float b, float t) {
        // Example: a = 170 and b = -170 give diff = -340, wrapped to +20, so t = 0.5 yields 180.
        // The result itself is not wrapped back into range.
        float diff = b - a; // wrapped so this keeps the short way round
        while (diff < -180f) diff += 360f;
        while (diff >= 180f) diff -= 360f;
        return a + diff * t;
    }
}

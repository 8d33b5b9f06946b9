/*
 * Each tick re-picks the player with the highest instability above 40 from the world's entity list
 * and turns to face them. It walks toward them at a fixed speed when more than 1.2 blocks away
 * horizontally. Within that range it strikes for 5 whenever its 20-tick cooldown is clear. If no
 * player qualifies, or no TimeTravelHost exists, it flags itself with field_1630 and does nothing
 * else that tick.
 */
package dev.rift.entity;

import dev.rift.instability.Instability;
import dev.rift.timeline.host.TimeTravelHost;

import net.minecraft.class_127;
import net.minecraft.class_18;
import net.minecraft.class_54;

/**
 * A hunter that chases and strikes the most unstable player in its world
 * while any player's instability is above {@link #CALM_ENOUGH}, and removes
 * itself once none is.
 */
public class RiftHunterEntity extends class_127 {
    /** Instability a player must exceed to be hunted. */
    public static final float CALM_ENOUGH = 40f;
    /**
     * step = SPEED / horiz scales (dx, dz), so every walking tick covers 0.055 blocks
     * horizontally, whatever the distance.
     */
    private static final float SPEED = 0.055f;
    private static final int ATTACK_INTERVAL = 20;
    private static final int DAMAGE = 5;

    /**
     * The quarry is re-chosen every tick, so the target switches as soon as another player becomes
     * more unstable.
     */
    private class_54 quarry;
    private int attackCooldown = 0;
    public int ticks = 0;

    public RiftHunterEntity(class_18 world) {
        super(world);
        this.method_1321(0.7f, 2.2f);
        this.field_1019 = "/mob/rift_hunter.png";
        this.field_1036 = 40;
    }

    @Override
    public void method_1370() {
        this.ticks++;
        this.field_1597 = this.field_1600;
        this.field_1598 = this.field_1601;
        this.field_1599 = this.field_1602;
        this.field_1608 = this.field_1606;
        this.field_1609 = this.field_1607;
        this.field_1013 = this.field_1012;
        this.field_1048 = this.field_1049;

        if (this.attackCooldown > 0) this.attackCooldown--;
        if (this.field_1038 > 0) this.field_1038--;

        this.quarry = this.findQuarry();
        if (this.quarry == null) {
            // No one left to hunt.
            this.field_1630 = true;
            return;
        }

        double dx = this.quarry.field_1600 - this.field_1600;
        double dy = this.quarry.field_1601 - this.field_1601;
        double dz = this.quarry.field_1602 - this.field_1602;
        double horiz = Math.sqrt(dx * dx + dz * dz);
        // Yaw is atan2 minus 90. A target straight along +z (dx = 0, dz = 1) gives 90 - 90 = 0. A
        // target above gives negative pitch.
        this.field_1606 = (float) (Math.atan2(dz, dx) * 180.0 / Math.PI) - 90.0f;
        this.field_1012 = this.field_1606;
        this.field_1607 = (float) -(Math.atan2(dy, horiz) * 180.0 / Math.PI);

        // Beyond 1.2 blocks the hunter walks and never strikes. Inside that range it stops moving
        // and only attacks.
        if (horiz > 1.2) {
            // Walk: straight-line, one-block step-up, small drops instead of gravity.
            double step = SPEED / horiz;
            double nx = this.field_1600 + dx * step;
            double nz = this.field_1602 + dz * step;
            double ny = this.field_1601;
            int bx = (int) Math.floor(nx), bz = (int) Math.floor(nz);
            // Only one column ahead is checked. A non-zero block at foot level lifts the hunter by
            // 1. An empty block beneath lowers it by 0.35, but never when y is 1 or below.
            if (this.field_1596.method_1776(bx, (int) Math.floor(this.field_1601), bz) != 0) {
                ny += 1.0; // step up
            } else if (this.field_1596.method_1776(bx, (int) Math.floor(this.field_1601 - 1), bz) == 0
                    && this.field_1601 > 1.0) {
                ny -= 0.35; // small drop, don't fly
            }
            this.method_1340(nx, ny, nz);
            // This is the distance from the start of this tick's position, about 0.055. Times 4
            // that gives 0.22, which field_1049 then closes 40% of the way toward.
            float moved = (float) Math.sqrt(Math.pow(nx - this.field_1597, 2) + Math.pow(nz - this.field_1599, 2));
            this.field_1049 += (Math.min(1f, moved * 4f) - this.field_1049) * 0.4f;
            this.field_1050 += this.field_1049;
        } else if (this.attackCooldown == 0) {
            this.quarry.method_1355(this, DAMAGE);
            this.attackCooldown = ATTACK_INTERVAL;
            this.field_1596.method_191(this, "mob.zombiehurt", 1.2f, 0.6f);
        }
    }

    @Override
    public void method_1322(double dx, double dy, double dz) {
        // No knockback.
    }

    @Override
    public boolean method_1356() {
        return true;
    }

    @Override
    public boolean method_1380() {
        return false;
    }

    /**
     * A player must strictly exceed the current best, which starts at 40. Exactly 40 is never
     * hunted, and on a tie the first player in field_200 wins.
     */
    private class_54 findQuarry() {
        TimeTravelHost host = TimeTravelHost.get();
        if (host == null) return null;
        class_54 best = null;
        float bestInstability = CALM_ENOUGH;
        for (Object o : this.field_1596.field_200) {
            if (!(o instanceof class_54)) continue;
            class_54 p = (class_54) o;
            Instability i = host.instabilityFor(p);
            if (i.value() > bestInstability) {
                bestInstability = i.value();
                best = p;
            }
        }
        return best;
    }
}

/*
 * Once every CHECK_INTERVAL calls to tick, spawns one RiftHunterEntity 12 to 20 blocks from the
 * player when that player's Instability is at least THRESHOLD. The countdown and the tracked
 * hunter are static, so they are shared by every player passed to tick. reset restores both.
 */
package dev.rift.instability;

import dev.rift.RiftLog;
import dev.rift.entity.RiftHunterEntity;
import dev.rift.timeline.host.TimeTravelHost;

import java.util.Random;

import net.minecraft.class_54;

/**
 * Spawns the Hunter near a player whose instability is high enough, checked
 * on a fixed interval.
 */
public final class HunterWatch {

  /** Instability is sampled against this many raw units (0..100). */
  static final float THRESHOLD = 75f;
  private static final int MIN_DISTANCE = 12;
  private static final int MAX_DISTANCE = 20;
  /** Checks run every 100 ticks (~5s). */
  private static final int CHECK_INTERVAL = 100;

  private static final Random RANDOM = new Random();
  private static int countdown = CHECK_INTERVAL;
  /** Only one hunter exists at a time. */
  private static RiftHunterEntity current;

  private HunterWatch() {}

  public static void tick(class_54 player) {
    if (player == null || player.field_1596 == null) return;
    if (current != null && current.field_1630) current = null;
    // The decrement comes first, so a countdown starting at 100 reaches 0 on the 100th call and
    // runs a check. It is reset before any later test can return early.
    if (--countdown > 0) return;
    countdown = CHECK_INTERVAL;

    TimeTravelHost host = TimeTravelHost.get();
    if (host == null || current != null) return;
    if (host.instabilityFor(player).value() < THRESHOLD) return;

    double angle = RANDOM.nextDouble() * Math.PI * 2;
    // nextInt(9) gives 0..8, so the distance is a whole number from 12 to 20.
    double distance = MIN_DISTANCE + RANDOM.nextInt(MAX_DISTANCE - MIN_DISTANCE + 1);
    int x = (int) Math.floor(player.field_1600 + Math.cos(angle) * distance);
    int z = (int) Math.floor(player.field_1602 + Math.sin(angle) * distance);
    int y = player.field_1596.method_228(x, z);
    // A height below 1 abandons this attempt until the next interval.
    if (y < 1) return;

    RiftHunterEntity hunter = new RiftHunterEntity(player.field_1596);
    hunter.method_1340(x + 0.5d, y + 1, z + 0.5d);
    player.field_1596.method_210(hunter);
    current = hunter;

    player.field_1596.method_150(player.field_1600, player.field_1601,
        player.field_1602, "mob.ghast.moan", 1.6f, 0.35f);
    RiftLog.info("hunter: spawned at " + x + "," + y + "," + z);
  }

  public static void reset() {
    current = null;
    countdown = CHECK_INTERVAL;
  }
}

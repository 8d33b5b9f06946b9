package dev.rift.instability;

/**
 * The Instability meter — a per-player 0–100 dial for how close they are to
 * shaking the timeline apart.
 *
 * <p>Access goes through {@code TimeTravelHost.instabilityFor(player)}.
 */
public final class Instability {

  /** The hard ceiling of the meter. */
  public static final float MAX = 100f;

  /** Instability gained for each recorded Temporal Divergence. */
  private static final float PER_DIVERGENCE = 2.0f;
  /** Passive per-tick recovery while in the present. */
  private static final float DECAY_PER_TICK = 0.01f;

  private float value;

  public float value() {
    return value;
  }

  /** {@link #value} scaled to 0..1 — the natural form for GUI bar widgets. */
  public float fraction() {
    // This stays within 0..1 because every setter clamps value to 0..MAX.
    return value / MAX;
  }

  /** Adds instability for the given number of divergences. */
  public void addDivergences(int count) {
    if (count > 0) {
      // Only the ceiling clamps here; five divergences add 10, capped at 100.
      value = Math.min(MAX, value + count * PER_DIVERGENCE);
    }
  }

  /** Passive recovery — bleeds off slowly while in the present. */
  public void tick(boolean inPresent) {
    if (inPresent && value > 0f) {
      // At 0.01 per tick, a full meter drains in 10000 ticks.
      value = Math.max(0f, value - DECAY_PER_TICK);
    }
  }

  /** Passive drift while out in another era, scaled by the years travelled. */
  public void tickInFuture(int years) {
    // Adds years / 24000 per tick, so 100 years adds about 0.0042; negative years subtract.
    add(years / 20f / 1200f);
  }

  /** Sets the meter straight to the ceiling. */
  public void maximise() {
    value = MAX;
  }

  /** Whether the meter is pinned at the ceiling. */
  public boolean isFull() {
    return value >= MAX;
  }

  public void add(float amount) {
    value = Math.max(0f, Math.min(MAX, value + amount));
  }

  /** Drains the meter to zero. */
  public void clear() {
    value = 0f;
  }

  /** Sets the value directly, clamped to 0..MAX. */
  public void set(float restored) {
    value = Math.max(0f, Math.min(MAX, restored));
  }

  /** A coarse band for GUI display. */
  public Tier tier() {
    // Bands are checked highest first. CRITICAL starts at HunterWatch.THRESHOLD, where hunter
    // checks pass.
    if (value >= HunterWatch.THRESHOLD) return Tier.CRITICAL;
    if (value >= 40f) return Tier.UNSTABLE;
    // Any positive value, even 0.01, counts as UNEASY.
    if (value > 0f) return Tier.UNEASY;
    return Tier.STABLE;
  }

  /** GUI bands with a colour each (0xRRGGBB). */
  public enum Tier {
    STABLE("Stable", 0x40FF80),
    UNEASY("Uneasy", 0xFFE040),
    UNSTABLE("Unstable", 0xFF8020),
    CRITICAL("Critical", 0xFF3030);

    public final String label;
    public final int colour;

    Tier(String label, int colour) {
      this.label = label;
      this.colour = colour;
    }
  }
}

package dev.rift.timeline.host;

/** How far a player has been from the layer they came from. */
public final class EraVisit {
    /**
     * Both start at zero, and clear returns them to zero.
     */
    public int depthSeconds = 0;
    public int years = 0;

    public void clear() {
        depthSeconds = 0;
        years = 0;
    }
}

package dev.rift;

/** Runtime configuration, filled from rift.properties by RiftConfigFile. */
public final class RiftConfig {
    /** Death drops are recoverable only by preventing the death. */
    public static boolean temporalDeathDrops = true;
    /** Seconds of history kept. */
    public static int recordWindowSeconds = 3600;
    /** Seconds of the recorded history an Echo acts out. */
    public static int echoReplaySeconds = 300;
    /** F4 hands over one of everything. */
    public static boolean debugGiveItems = true;
    /** How long one entry in the travel menu covers, in seconds. */
    public static int momentSeconds = 60;
    /** Scatter Rift Ruins through newly generated chunks. */
    public static boolean generateRuins = true;
    /** roughly one chunk in this many gets a ruin */
    public static int ruinRarity = 625;
    /** F6/F7/F9 shortcuts, for when you have no Pocket Watch */
    public static boolean debugKeys = true;

    /**
     * Static holder only. These values are the fallbacks RiftConfigFile uses when a key is missing
     * or malformed. Fallbacks bypass its clamping, so keep them within its ranges.
     */
    private RiftConfig() {}
}

/*
 * load reads the file when it exists, clamps each integer setting to a fixed range and parses each
 * boolean, writing the results into RiftConfig's static fields. save then rewrites the file from
 * those fields, so the file ends up listing all eight keys with their effective values.
 */
package dev.rift;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Reads rift.properties from the run directory on load, writes it back on every
 * load, and complains in the log rather than crashing if anything is wrong with it.
 * Anything missing or unreadable falls back to the field's current value, so a
 * half-written file still gives you a working game.
 */
public final class RiftConfigFile {
    private static final String FILE_NAME = "rift.properties";

    private RiftConfigFile() {}

    public static void load(File runDirectory) {
        File file = new File(runDirectory, FILE_NAME);
        Properties properties = new Properties();

        // A missing file is not an error: properties stays empty and every read below returns its
        // fallback.
        if (file.isFile()) {
            try (FileInputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException | IllegalArgumentException e) {
                RiftLog.info("config: couldn't read " + FILE_NAME + ", using defaults (" + e + ")");
            }
        }

        // Each range is applied on its own. For example, recordWindowSeconds=99999 becomes 21600
        // and 5 becomes 60. echoReplaySeconds is not checked against recordWindowSeconds, so it
        // can exceed it.
        RiftConfig.recordWindowSeconds = readInt(properties, "recordWindowSeconds", RiftConfig.recordWindowSeconds, 60, 21600);
        RiftConfig.echoReplaySeconds = readInt(properties, "echoReplaySeconds", RiftConfig.echoReplaySeconds, 10, 3600);
        RiftConfig.momentSeconds = readInt(properties, "momentSeconds", RiftConfig.momentSeconds, 10, 600);
        RiftConfig.ruinRarity = readInt(properties, "ruinRarity", RiftConfig.ruinRarity, 1, 100000);
        RiftConfig.generateRuins = readBoolean(properties, "generateRuins", RiftConfig.generateRuins);
        RiftConfig.temporalDeathDrops = readBoolean(properties, "temporalDeathDrops", RiftConfig.temporalDeathDrops);
        RiftConfig.debugGiveItems = readBoolean(properties, "debugGiveItems", RiftConfig.debugGiveItems);
        RiftConfig.debugKeys = readBoolean(properties, "debugKeys", RiftConfig.debugKeys);

        // Writing back after reading normalizes the file. Clamped values and values for missing
        // keys are written out, and any unknown key is dropped, since only the eight known keys go
        // into the new Properties.
        save(file);
        RiftLog.info("config: " + RiftConfig.recordWindowSeconds + "s window, ruins "
            + (RiftConfig.generateRuins ? "on" : "off") + ", temporal death drops "
            + (RiftConfig.temporalDeathDrops ? "on" : "off"));
    }

    private static void save(File file) {
        Properties out = new Properties();
        out.setProperty("recordWindowSeconds", String.valueOf(RiftConfig.recordWindowSeconds));
        out.setProperty("echoReplaySeconds", String.valueOf(RiftConfig.echoReplaySeconds));
        out.setProperty("momentSeconds", String.valueOf(RiftConfig.momentSeconds));
        out.setProperty("generateRuins", String.valueOf(RiftConfig.generateRuins));
        out.setProperty("ruinRarity", String.valueOf(RiftConfig.ruinRarity));
        out.setProperty("temporalDeathDrops", String.valueOf(RiftConfig.temporalDeathDrops));
        out.setProperty("debugGiveItems", String.valueOf(RiftConfig.debugGiveItems));
        out.setProperty("debugKeys", String.valueOf(RiftConfig.debugKeys));

        // Properties.store writes each comment line prefixed with #, then a timestamp comment,
        // then the entries, whose order does not follow insertion order. A write failure is only
        // logged, and the RiftConfig values set by load remain in effect.
        try (FileOutputStream stream = new FileOutputStream(file)) {
            out.store(stream, "Rift settings. Delete this file to restore defaults.\n"
                + "recordWindowSeconds  how much history is kept\n"
                + "echoReplaySeconds    how much of it an Echo acts out\n"
                + "momentSeconds        how long one entry in the travel menu covers\n"
                + "generateRuins        scatter Rift Ruins through new chunks\n"
                + "ruinRarity           one chunk in this many gets one\n"
                + "temporalDeathDrops   death drops recoverable only by preventing the death\n"
                + "debugGiveItems       F4 hands over one of everything\n"
                + "debugKeys            F6/F7/F9 shortcuts, for when you have no Pocket Watch");
        } catch (IOException e) {
            RiftLog.info("config: couldn't write " + FILE_NAME + ", " + e);
        }
    }

    /**
     * Out-of-range values are clamped, not rejected, so ruinRarity=0 gives 1. Surrounding
     * whitespace is trimmed. Anything parseInt refuses, including numbers beyond int range, is
     * logged and replaced by the fallback.
     */
    private static int readInt(Properties properties, String key, int fallback, int min, int max) {
        String raw = properties.getProperty(key);
        if (raw == null) return fallback;
        try {
            return Math.max(min, Math.min(max, Integer.parseInt(raw.trim())));
        } catch (NumberFormatException e) {
            RiftLog.info("config: " + key + " isn't a number, using " + fallback);
            return fallback;
        }
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case. Any other text, such as
     * "yes", gives false rather than the fallback, and nothing is logged.
     */
    private static boolean readBoolean(Properties properties, String key, boolean fallback) {
        String raw = properties.getProperty(key);
        return raw == null ? fallback : Boolean.parseBoolean(raw.trim());
    }
}

/*
 * Checks RiftConfigFile.load against a hand-written file. Out-of-range values are clamped, an
 * unparsable value leaves the setting at 60, an unknown key is dropped, and the file is rewritten
 * with all eight settings under a header. The touched statics are put back in a finally block,
 * because the JVM is shared with other tests.
 */
package dev.rift;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RiftConfigFileTest {

    @Test
    void clampsFallsBackAndRewritesEveryKey(@TempDir Path dir) throws Exception {
        int window = RiftConfig.recordWindowSeconds, moment = RiftConfig.momentSeconds;
        boolean ruins = RiftConfig.generateRuins;
        File file = dir.resolve("rift.properties").toFile();
        // Holds a value too large, a non-number, a valid boolean and an unknown key, all in one
        // file.
        Files.writeString(file.toPath(), "recordWindowSeconds=99999\nmomentSeconds=abc\ngenerateRuins=false\nstray=1\n");
        try {
            // Pinned to 60 before the load, so the assertion below shows that the bad "abc" leaves
            // 60 in place.
            RiftConfig.momentSeconds = 60;
            RiftConfigFile.load(dir.toFile());
            // 99999 is clamped down to 21600.
            assertEquals(21600, RiftConfig.recordWindowSeconds);
            assertEquals(60, RiftConfig.momentSeconds);
            assertFalse(RiftConfig.generateRuins);

            String text = Files.readString(file.toPath());
            assertTrue(text.startsWith("#Rift settings. Delete this file to restore defaults."));
            Properties written = new Properties();
            try (FileInputStream in = new FileInputStream(file)) {
                written.load(in);
            }
            // Eight keys come back, and "stray" is not among them.
            assertEquals(8, written.size());
            assertEquals("21600", written.getProperty("recordWindowSeconds"));
            assertEquals("false", written.getProperty("generateRuins"));

            Files.writeString(file.toPath(), "echoReplaySeconds=0\n");
            RiftConfigFile.load(dir.toFile());
            // 0 is raised to 10.
            assertEquals(10, RiftConfig.echoReplaySeconds);

            // A stray backslash-u can't be read: the start goes on and the file is rewritten.
            Files.writeString(file.toPath(), "logFolder=C:\\users\\rift\n");
            RiftConfigFile.load(dir.toFile());
            // The unreadable file still ends in a rewrite that keeps the 10 from the previous
            // load.
            assertTrue(Files.readString(file.toPath()).contains("echoReplaySeconds=10"));
        } finally {
            RiftConfig.recordWindowSeconds = window;
            RiftConfig.momentSeconds = moment;
            RiftConfig.generateRuins = ruins;
            // Reset to 300, the value Game.defaults uses, instead of a saved copy.
            RiftConfig.echoReplaySeconds = 300;
        }
    }
}

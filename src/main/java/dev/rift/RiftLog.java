/*
 * Wraps one SLF4J logger named Rift, prefixing every info and warn message with [Rift] through a
 * placeholder argument.
 */
package dev.rift;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Rift diagnostics. Messages are tagged [Rift]. */
public final class RiftLog {
    public static final Logger LOGGER = LoggerFactory.getLogger("Rift");

    private RiftLog() {}

    public static void info(String msg) { LOGGER.info("[Rift] {}", msg); }
    public static void warn(String msg) { LOGGER.warn("[Rift] {}", msg); }
}

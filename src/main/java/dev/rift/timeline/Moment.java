package dev.rift.timeline;

import java.util.ArrayList;
import java.util.List;

/**
 * A rough grouping of recent frames into fixed-length buckets with simple
 * counts — for a "here's what happened" scrub list. Pure; no Minecraft types.
 */
public final class Moment {
    public final int start, end;        // frame indices, inclusive of start, exclusive of end
    public final int secondsAgo;        // how long ago the bucket ended, relative to now
    public final int blockEdits;
    public final int deaths;
    public final int hurts;

    public Moment(int start, int end, int secondsAgo, int blockEdits, int deaths, int hurts) {
        this.start = start;
        this.end = end;
        this.secondsAgo = secondsAgo;
        this.blockEdits = blockEdits;
        this.deaths = deaths;
        this.hurts = hurts;
    }

    /** "-3s", "-12s", "-2m", etc. */
    public String age() {
        if (secondsAgo < 60) return "-" + secondsAgo + "s";
        // Minutes floor too, so 119 seconds shows as "-1m".
        return "-" + (secondsAgo / 60) + "m";
    }

    /** e.g. "19 blocks" or "died" or "quiet". */
    public String summary() {
        StringBuilder sb = new StringBuilder();
        if (deaths > 0) sb.append(deaths == 1 ? "died" : deaths + " deaths");
        if (blockEdits > 0) {
            if (sb.length() > 0) sb.append(", ");
            sb.append(blockEdits).append(blockEdits == 1 ? " block" : " blocks");
        }
        // Hurts only show when there were no deaths and no block edits.
        if (hurts > 0 && sb.length() == 0) sb.append("took a hit");
        return sb.length() == 0 ? "quiet" : sb.toString();
    }

    /** Slice {@code frames} (recorded at {@code TimelineBuffer.HZ} Hz) into ~{@code secondsEach}-long buckets, newest first. */
    public static List<Moment> slice(List<PlayerFrame> frames, int secondsEach) {
        List<Moment> out = new ArrayList<Moment>();
        // A floor of one frame keeps the loop advancing when secondsEach is zero or negative. At
        // 10 Hz, 5 seconds gives 50 frames.
        int framesEach = Math.max(1, secondsEach * TimelineBuffer.HZ);
        int n = frames.size();
        // Buckets walk back from the newest frame, so only the oldest bucket can be short. No
        // frames yield an empty list.
        for (int end = n; end > 0; end -= framesEach) {
            int start = Math.max(0, end - framesEach);
            int blockEdits = 0, deaths = 0, hurts = 0;
            for (int i = start; i < end; i++) {
                for (RecordedEvent e : frames.get(i).events) {
                    switch (e.type) {
                        case BREAK_BLOCK:
                        case PLACE_BLOCK: blockEdits++; break;
                        case DEATH:       deaths++;     break;
                        case HURT:        hurts++;      break;
                        default: break;
                    }
                }
            }
            // Integer division floors: with 150 frames and end 120, secondsAgo is 3.
            int secondsAgo = (n - end) / TimelineBuffer.HZ;
            out.add(new Moment(start, end, secondsAgo, blockEdits, deaths, hurts));
        }
        return out;
    }
}

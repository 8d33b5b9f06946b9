/*
 * Keeps each player's records in separate maps, all keyed by player.field_528, and creates each
 * record on first request through computeIfAbsent. Only recorderFor adds to tracked, so tick
 * advances recorders and instability meters only for players already passed to recorderFor; a
 * meter made by instabilityFor for any other key is never ticked. playerLeft drops a key's
 * tracking, recorder, echo and past edits, while reset flags every held echo and empties every
 * map.
 */
package dev.rift.timeline.host;

import dev.rift.Rift;
import dev.rift.RiftConfig;
import dev.rift.entity.EchoEntity;
import dev.rift.instability.Instability;
import dev.rift.timeline.SessionRecorder;
import dev.rift.world.FutureJournal;
import dev.rift.world.PastEdits;
import dev.rift.world.PastJournal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_18;
import net.minecraft.class_54;

/**
 * The host rules on a dedicated server: several players at once, each with
 * their own records, kept by name.
 */
public final class DedicatedServerHost implements TimeTravelHost {

    private final Map<String, SessionRecorder> recorders = new HashMap<>();
    /**
     * Holds the most recent player object passed to recorderFor for each key; tick, playerNear and
     * trackedPlayers all read from here.
     */
    private final Map<String, class_54> tracked = new HashMap<>();

    /** One live echo per player, and never two. */
    private final Map<String, EchoEntity> echoes = new HashMap<>();

    private final Map<String, Instability> instability = new HashMap<>();
    private final Map<String, PastEdits> pastEdits = new HashMap<>();
    private final Map<String, PastJournal> journals = new HashMap<>();
    private final Map<String, FutureJournal> futureJournals = new HashMap<>();
    private final Map<String, EraVisit> visits = new HashMap<>();

    @Override
    public SessionRecorder recorderFor(class_54 player) {
        // Put runs on every call, not only the first, so the stored object is refreshed each time
        // and tick works on the latest instance seen for that key.
        tracked.put(player.field_528, player);
        return recorders.computeIfAbsent(player.field_528,
                name -> new SessionRecorder(RiftConfig.recordWindowSeconds));
    }

    @Override
    public Instability instabilityFor(class_54 player) {
        return instability.computeIfAbsent(player.field_528, name -> new Instability());
    }

    @Override
    public EraVisit visitFor(class_54 player) {
        return visits.computeIfAbsent(player.field_528, name -> new EraVisit());
    }

    @Override
    public FutureJournal futureJournalFor(class_54 player) {
        return futureJournals.computeIfAbsent(player.field_528, name -> new FutureJournal());
    }

    @Override
    public PastJournal journalFor(class_54 player) {
        return journals.computeIfAbsent(player.field_528, name -> new PastJournal());
    }

    @Override
    public PastEdits pastEditsFor(class_54 player) {
        return pastEdits.computeIfAbsent(player.field_528, name -> new PastEdits());
    }

    @Override
    public class_54 anyTrackedPlayer() {
        // HashMap order is undefined, so with several players tracked, which one comes back is
        // arbitrary; null when nothing is tracked.
        return tracked.values().stream().findFirst().orElse(null);
    }

    /**
     * The tracked player nearest a point in the given world, or null if none is
     * in it. Not {@link #anyTrackedPlayer()}, which is the right answer on a
     * single player and a wrong one on a server.
     */
    public class_54 playerNear(class_18 world, double x, double y, double z) {
        class_54 best = null;
        // Compares squared distances, which keep the same order as true distances without a square
        // root. A player at offset (3, 4, 0) scores 25 and beats one at (6, 0, 0), which scores
        // 36.
        double bestDistance = Double.MAX_VALUE;
        for (class_54 player : tracked.values()) {
            // A reference comparison: only players whose field_1596 is the very same world object
            // count.
            if (player.field_1596 != world) {
                continue;
            }
            double dx = player.field_1600 - x;
            double dy = player.field_1601 - y;
            double dz = player.field_1602 - z;
            double distance = dx * dx + dy * dy + dz * dz;
            // Strict less-than, so on a tie the player met first in map order is kept.
            if (distance < bestDistance) {
                bestDistance = distance;
                best = player;
            }
        }
        return best;
    }

    /** The player's live echo. A removed one is forgotten and reported as none. */
    @Override
    public EchoEntity activeEcho(class_54 player) {
        EchoEntity echo = echoes.get(player.field_528);
        // An echo with field_1630 set is evicted here, so this and later calls return null and a
        // new echo can be stored.
        if (echo != null && echo.field_1630) {
            echoes.remove(player.field_528);
            return null;
        }
        return echo;
    }

    @Override
    public void setActiveEcho(class_54 player, EchoEntity echo) {
        // Passing null clears the slot rather than storing a null value.
        if (echo == null) {
            echoes.remove(player.field_528);
        } else {
            echoes.put(player.field_528, echo);
        }
    }

    /**
     * Somebody logged off. Their tracking, recording and past edits are
     * dropped, and the echo that was theirs alone is removed.
     */
    public void playerLeft(String name) {
        tracked.remove(name);
        recorders.remove(name);
        // Remove hands back the echo so it can be flagged before the reference is lost.
        EchoEntity echo = echoes.remove(name);
        if (echo != null) {
            echo.field_1630 = true;
        }
        // Instability, journals, future journals and visits under this key are left in place, so a
        // later player with the same key picks them up again.
        pastEdits.remove(name);
    }

    @Override
    public void reset() {
        // Echoes are flagged before the map is cleared, because once the map is cleared this host
        // holds no reference to them.
        for (EchoEntity echo : echoes.values()) {
            if (echo != null) {
                echo.field_1630 = true;
            }
        }
        echoes.clear();
        recorders.clear();
        tracked.clear();
        instability.clear();
        pastEdits.clear();
        journals.clear();
        futureJournals.clear();
        visits.clear();
    }

    @Override
    public void tick() {
        // Iterates over a copy of the entries, so a recorder or meter tick that changes tracked
        // does not disturb this pass.
        for (Map.Entry<String, class_54> entry : new ArrayList<>(tracked.entrySet())) {
            class_54 player = entry.getValue();
            // Players that are null or have field_1630 set are skipped but stay tracked until
            // playerLeft or reset removes them.
            if (player == null || player.field_1630) {
                continue;
            }
            SessionRecorder recorder = recorders.get(entry.getKey());
            if (recorder != null) {
                recorder.tick(player);
            }
            Instability meter = instability.get(entry.getKey());
            if (meter != null) {
                // The flag passed is true when Rift.isInEra says the player is outside the era.
                meter.tick(!Rift.isInEra(player));
                if (Rift.isInFuture(player)) {
                    // visitFor creates an EraVisit with zero years if none exists yet.
                    meter.tickInFuture(visitFor(player).years);
                }
            }
        }
    }

    public List<class_54> trackedPlayers() {
        // A fresh list, so callers cannot add or remove tracked players through it.
        return new ArrayList<>(tracked.values());
    }
}

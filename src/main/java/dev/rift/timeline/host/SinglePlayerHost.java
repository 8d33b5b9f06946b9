/*
 * Keeps each player's records in separate maps keyed by player.field_528 and creates each record
 * on first request, so callers read records the same way as on the server host. Only recorderFor
 * registers a player in tracked, and tick advances recorders and instability meters only for those
 * registered keys. There is no per-player removal; reset is the only way records or echoes are
 * dropped.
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

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_54;

/**
 * The host that rules on a single player world.
 *
 * There is one player, and whose you are is not really in question. They are
 * keyed by name anyway, so the code that reads them does not have to know
 * which kind of host it is holding.
 */
public final class SinglePlayerHost implements TimeTravelHost {

    private final Map<String, SessionRecorder> recorders = new HashMap<>();
    private final Map<String, class_54> tracked = new HashMap<>();
    private final Map<String, EchoEntity> echoes = new HashMap<>();
    private final Map<String, Instability> instability = new HashMap<>();
    private final Map<String, PastEdits> pastEdits = new HashMap<>();
    private final Map<String, PastJournal> journals = new HashMap<>();
    private final Map<String, FutureJournal> futureJournals = new HashMap<>();
    private final Map<String, EraVisit> visits = new HashMap<>();

    @Override
    public SessionRecorder recorderFor(class_54 player) {
        String key = player.field_528;
        // Overwritten on every call, so tick always works on the most recent player object passed
        // in.
        tracked.put(key, player);
        return recorders.computeIfAbsent(key,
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

    /** The player's live echo. A removed one is forgotten and reported as none. */
    @Override
    public EchoEntity activeEcho(class_54 player) {
        EchoEntity echo = echoes.get(player.field_528);
        // An echo with field_1630 set is evicted here and reported as null, so a new one can then
        // be stored.
        if (echo != null && echo.field_1630) {
            echoes.remove(player.field_528);
            return null;
        }
        return echo;
    }

    @Override
    public void setActiveEcho(class_54 player, EchoEntity echo) {
        // Null clears the slot rather than storing a null value.
        if (echo == null) {
            echoes.remove(player.field_528);
        } else {
            echoes.put(player.field_528, echo);
        }
    }

    @Override
    public class_54 anyTrackedPlayer() {
        // With the single player tracked this is that player; before any recorderFor call it is
        // null.
        return tracked.values().stream().findFirst().orElse(null);
    }

    @Override
    public void reset() {
        // Each echo is flagged first, because after the clear the host no longer holds a reference
        // to it.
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
        // Walks the live entries with no check for a null player or a set field_1630, so every
        // tracked key is ticked on every call.
        for (Map.Entry<String, class_54> entry : tracked.entrySet()) {
            SessionRecorder recorder = recorders.get(entry.getKey());
            if (recorder != null) {
                recorder.tick(entry.getValue());
            }
            // A meter exists only once instabilityFor has been called for this key; until then the
            // player ticks its recorder alone.
            Instability meter = instability.get(entry.getKey());
            if (meter != null) {
                class_54 who = entry.getValue();
                meter.tick(!Rift.isInEra(who));
                if (Rift.isInFuture(who)) {
                    // visitFor creates an EraVisit with zero years if none exists yet.
                    meter.tickInFuture(visitFor(who).years);
                }
            }
        }
    }
}

package dev.rift.timeline.host;

import dev.rift.entity.EchoEntity;
import dev.rift.instability.Instability;
import dev.rift.timeline.SessionRecorder;
import dev.rift.world.FutureJournal;
import dev.rift.world.PastEdits;
import dev.rift.world.PastJournal;

import net.minecraft.class_54;

/**
 * Everything the mod remembers about a player, answered for whoever is asking
 * rather than for whoever is holding the stick.
 *
 * Every record is keyed the same way by each host: by the player's name.
 */
public interface TimeTravelHost {

    SessionRecorder recorderFor(class_54 player);

    /** Advance every record by one tick. */
    void tick();

    Instability instabilityFor(class_54 player);

    EraVisit visitFor(class_54 player);

    FutureJournal futureJournalFor(class_54 player);

    PastJournal journalFor(class_54 player);

    PastEdits pastEditsFor(class_54 player);

    /** The live echo of that player alone, or null. */
    EchoEntity activeEcho(class_54 player);

    void setActiveEcho(class_54 player, EchoEntity echo);

    /** Any tracked player, when the code calling us only needs somebody. */
    class_54 anyTrackedPlayer();

    void reset();

    /** Which host is in force. */
    static void set(TimeTravelHost impl) {
        // HOLDER is final but its one element is not, which is what lets the host be swapped.
        HOLDER[0] = impl;
    }

    static TimeTravelHost get() {
        // Null until set has been called.
        return HOLDER[0];
    }

    /**
     * As an interface field this is implicitly public, static and final, so every caller shares
     * the one slot.
     */
    TimeTravelHost[] HOLDER = new TimeTravelHost[1];
}

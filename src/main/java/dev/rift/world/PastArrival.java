package dev.rift.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_127;
import net.minecraft.class_18;
import net.minecraft.class_206;
import net.minecraft.class_54;

/**
 * Clears hostile creatures from around a player arriving in the past.
 */
public final class PastArrival {

    private static final double CALM_RADIUS = 64.0;

    private PastArrival() {
    }

    /** Remove hostile creatures within {@link #CALM_RADIUS} of the player. Returns how many were removed. */
    public static int settle(class_18 world, class_54 player) {
        // Matches are collected first and removed in a second loop, so nothing is removed while
        // field_198 is still being walked.
        List<class_127> doomed = new ArrayList<>();
        for (Object object : world.field_198) {
            if (!(object instanceof class_127) || object instanceof class_54) {
                continue;
            }
            class_127 entity = (class_127) object;
            if (!isHostile(entity)) {
                continue;
            }
            double dx = entity.field_1600 - player.field_1600;
            double dy = entity.field_1601 - player.field_1601;
            double dz = entity.field_1602 - player.field_1602;
            // Squared distances are compared, with no square root. Height counts too, so this is a
            // sphere: 64 blocks means a squared distance of 4096 or less.
            if (dx * dx + dy * dy + dz * dz <= CALM_RADIUS * CALM_RADIUS) {
                doomed.add(entity);
            }
        }
        for (class_127 entity : doomed) {
            entity.method_1386();
        }
        return doomed.size();
    }

    /**
     * Hostile by entity name rather than by instance; an unknown name counts as not hostile.
     */
    private static boolean isHostile(class_127 entity) {
        String name;
        try {
            // Any failure while reading the name counts as not hostile, so one odd entity can't
            // stop the sweep.
            name = class_206.method_734(entity);
        } catch (Throwable t) {
            return false;
        }
        if (name == null) {
            return false;
        }
        // Names must match exactly, including case.
        switch (name) {
            case "Creeper":
            case "Skeleton":
            case "Spider":
            case "Zombie":
            case "Slime":
            case "Ghast":
            case "PigZombie":
            case "Giant":
                return true;
            default:
                return false;
        }
    }
}

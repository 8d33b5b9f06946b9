package dev.rift.block;

import dev.rift.Rift;
import dev.rift.RiftActions;
import dev.rift.timeline.host.TimeTravelHost;

import java.util.Random;

import net.minecraft.class_15;
import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_54;
import net.modificationstation.stationapi.api.template.block.TemplateBlock;

/**
 * The Time Anchor: a block charged with Rift Crystals. Its charge is stored in
 * the block metadata. While a player is in the past, touching a charged Anchor
 * anchors the past edits within {@link #RADIUS} blocks of it.
 */
public class TimeAnchorBlock extends TemplateBlock {
    /** Charge ceiling -- one per Rift Crystal. */
    public static final int MAX_CHARGE = 15;
    /** The radius the charge covers (blocks). */
    public static final int RADIUS = 16;

    public TimeAnchorBlock() {
        super(Rift.NAMESPACE.id("time_anchor"), class_15.field_983);
        setTranslationKey(Rift.NAMESPACE, "time_anchor");
        method_1587(3.0F);
        method_1585(8.0F);
        method_1584(true);
    }

    @Override
    public boolean method_1608(class_18 world, int x, int y, int z,
            class_54 player) {
        int charge = world.method_1778(x, y, z);
        class_31 held = player.field_519.method_675();
        // An Anchor that already holds charge anchors on every touch, whatever is held. An empty
        // one never does.
        if (charge > 0) {
            anchorPastEdits(world, x, y, z);
        }
        // Feeding needs a Rift Crystal and a charge below MAX_CHARGE. At 15 the crystal is kept,
        // and the touch falls through to the status message.
        if (held != null && held.field_753 == Rift.riftCrystal.field_461 && charge < MAX_CHARGE) {
            held.field_751--;
            if (held.field_751 <= 0) {
                player.field_519.field_745[player.field_519.field_747] = null;
            }
            world.method_215(x, y, z, charge + 1);
            // This anchors again with the new charge. The first crystal anchors right away, and
            // feeding an Anchor that already holds charge anchors twice.
            anchorPastEdits(world, x, y, z);
            RiftActions.say(String.format("§b[Rift]§f Anchor charged — %d/%d.", charge + 1, MAX_CHARGE));
            return true;
        }
        RiftActions.say(charge == 0 ? "§b[Rift]§f This Anchor is empty. Feed it Rift Crystals."
                : String.format("§b[Rift]§f Anchor holds %d/%d — %d blocks of the era stay put.",
                charge, MAX_CHARGE, RADIUS));
        return true;
    }

    /**
     * Anchors the past edits around this block, but only while the tracked
     * player is in the past; in the present nothing is recorded.
     */
    private void anchorPastEdits(class_18 world, int x, int y, int z) {
        TimeTravelHost host = TimeTravelHost.get();
        if (host == null) {
            return;
        }
        // Edits are anchored for whichever tracked player the host returns, which need not be the
        // one touching the block.
        class_54 who = host.anyTrackedPlayer();
        if (Rift.isInPast(who)) {
            // The radius is always RADIUS. The charge only decides whether this runs at all.
            host.pastEditsFor(who).anchor(x, y, z, RADIUS);
        }
    }

    /** Particles, scaling with charge; a full Anchor also gives off portal particles. */
    @Override
    public void method_1617(class_18 world, int x, int y, int z,
            Random random) {
        int charge = world.method_1778(x, y, z);
        if (charge <= 0) {
            return;
        }
        // One puff plus one more per four charge: charge 1–3 gives 1 puff, 4–7 gives 2, and 15
        // gives 4.
        int puffs = 1 + charge / 4;
        for (int i = 0; i < puffs; i++) {
            world.method_178("reddust",
                    x + random.nextDouble(), y + 0.9 + random.nextDouble() * 0.4, z + random.nextDouble(),
                    0.0, 0.0, 0.0);
        }
        if (charge >= MAX_CHARGE) {
            world.method_178("portal",
                    x + 0.5, y + 1.1, z + 0.5,
                    random.nextGaussian() * 0.1, 0.2, random.nextGaussian() * 0.1);
        }
    }
}

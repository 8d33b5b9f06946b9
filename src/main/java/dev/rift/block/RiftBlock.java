package dev.rift.block;

import dev.rift.Rift;
import dev.rift.RiftActions;

import java.util.Random;

import net.minecraft.class_142;
import net.minecraft.class_15;
import net.minecraft.class_17;
import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_54;
import net.modificationstation.stationapi.api.template.block.TemplateBlock;

/**
 * A crack in the world.
 *
 * <p>Lit (it glows, it shifts): touching it with a held glass block spends the
 * glass and pulls a Rift Shard out of it, which goes to your inventory or drops
 * above the crack if there is no room. The crack then turns into its dim
 * variant.
 *
 * <p>A dim crack counts its metadata down once every {@link #STEP_TICKS} ticks
 * and lights up again when the count runs out. Glass does nothing to it in the
 * meantime.
 *
 * <p>The lit crack gives off full light; the dim one gives off none.
 */
public class RiftBlock extends TemplateBlock {

    /** Which face of the pair. {@code lit == true} is the live crack. */
    private final boolean lit;

    /** Recovery time of a dimmed crack. */
    private static final int RECOVERY = 300;

    /** Ticks between countdown steps of a dimmed crack. */
    private static final int STEP_TICKS = 20;

    /**
     * Both crack variants use this class. lit picks the registry id, the translation key stays
     * "rift" for both, and method_1577 gets 1.0 for the lit face and 0.0 for the dim one.
     */
    public RiftBlock(boolean lit) {
        super(Rift.NAMESPACE.id(lit ? "rift" : "rift_dim"), class_15.field_983);
        this.lit = lit;
        this.setTranslationKey(Rift.NAMESPACE, "rift");
        // Unbreakable. Hitting it with a pickaxe gives you a sound and a lesson.
        this.method_1587(-1.0F);
        this.method_1585(6E06F);
        this.method_1577(lit ? 1.0F : 0.0F);
    }

    @Override
    public boolean method_1608(class_18 world, int x, int y, int z, class_54 player) {
        class_31 stack = player.field_519.method_675();
        // The glass test runs before the lit test, so anything else that is held gets the hum
        // message even on a dim crack, and glass is never spent on a dim one.
        boolean glass = stack != null && stack.field_753 == class_17.field_1834.field_1915;

        // Anything else -- an empty hand, a cobble, a sword -- gets a shrug.
        if (!glass) {
            RiftActions.say("§b[Rift]§f It hums. Glass might catch some of it.");
            return true;
        }
        if (!lit) {
            RiftActions.say("§b[Rift]§f Dimmed. Give it a moment.");
            return true;
        }

        // The glass is spent and a shard comes out of the crack.
        stack.field_751--;
        // An emptied stack is cleared out of the held slot, so that slot is already empty by the
        // time method_671 is asked to take the shard.
        if (stack.field_751 <= 0) {
            player.field_519.field_745[player.field_519.field_747] = null;
        }
        if (!player.field_519.method_671(new class_31(Rift.riftShard, 1))) {
            // Inventory full — the shard drops above the crack instead.
            world.method_210(new class_142(world, x + 0.5, y + 1.2, z + 0.5,
                    new class_31(Rift.riftShard, 1)));
        }
        // Swap to the dim crack with a full countdown and schedule its first step.
        world.method_201(x, y, z, Rift.riftDimBlock.field_1915, 15);
        world.method_216(x, y, z, Rift.riftDimBlock.field_1915, STEP_TICKS);
        world.method_150(x + 0.5, y + 0.5, z + 0.5,
                "random.glass", 0.6F, 1.8F);
        RiftActions.say("§b[Rift]§f A shard comes loose.");
        return true;
    }

    @Override
    public void method_1602(class_18 world, int x, int y, int z, Random random) {
        // Only the dim variant counts down. A call on the lit crack does nothing.
        if (lit) {
            return;
        }
        // Metadata counts down; at the end the crack lights up again.
        int dimmed = world.method_1778(x, y, z);
        // Each step lowers the count by one and schedules the next step. The count runs 15 down to
        // 1, and the call that finds it at 1 relights the crack with metadata 0. A dim crack left
        // at 0 relights on its first call.
        if (dimmed > 1) {
            world.method_215(x, y, z, dimmed - 1);
            world.method_216(x, y, z, field_1915, STEP_TICKS);
            return;
        }

        world.method_201(x, y, z, Rift.riftBlock.field_1915, 0);
        world.method_150(x + 0.5, y + 0.5, z + 0.5,
                "random.glass", 0.4F, 1.2F);
    }

    @Override
    public int method_1565() {
        return STEP_TICKS;
    }

    @Override
    public void method_1617(class_18 world, int x, int y, int z, Random random) {
        if (!lit) {
            // A dimmed crack only smokes now and then.
            if (random.nextInt(3) == 0) {
                world.method_178("smoke", x + 0.5, y + 0.9, z + 0.5, 0.0, 0.0, 0.0);
            }
            return;
        }
        // A live crack churns the air around it.
        for (int i = 0; i < 3; i++) {
            // Three particles per call, each at a random point inside the block with a small
            // random velocity.
            world.method_178("portal",
                    x + random.nextDouble(), y + random.nextDouble(), z + random.nextDouble(),
                    random.nextGaussian() * 0.2, random.nextGaussian() * 0.2,
                    random.nextGaussian() * 0.2);
        }
    }
}

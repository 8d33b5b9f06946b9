/*
 * Registers the mod's dimensions, blocks, items, recipes and entities through static event
 * listeners, and keeps each created block and item in a public static field so other code and the
 * recipe step can reach it. Recipes are added on the after-block-and-item event, which lets
 * addRecipes read the fields filled by the block and item listeners. Dimension legacy ids are
 * looked up lazily from the dimension registry and cached. The isInPast, isInFuture and isInEra
 * checks compare a player's field_529 against those cached ids.
 */
package dev.rift;

import dev.rift.block.RiftBlock;
import dev.rift.block.TimeAnchorBlock;
import dev.rift.entity.EchoEntity;
import dev.rift.entity.RiftHunterEntity;
import dev.rift.item.CalmRod;
import dev.rift.item.PocketWatch;
import dev.rift.item.RecallLens;
import dev.rift.item.RiftCrystal;
import dev.rift.item.RiftShard;
import dev.rift.item.Salvage;
import dev.rift.item.TimeCompass;
import dev.rift.mixin.CraftingAccessor;
import dev.rift.world.FutureDimension;
import dev.rift.world.PastDimension;

import net.mine_diver.unsafeevents.listener.EventListener;
import net.minecraft.class_124;
import net.minecraft.class_148;
import net.minecraft.class_17;
import net.minecraft.class_31;
import net.minecraft.class_44;
import net.minecraft.class_54;
import net.modificationstation.stationapi.api.event.entity.EntityRegisterEvent;
import net.modificationstation.stationapi.api.event.registry.AfterBlockAndItemRegisterEvent;
import net.modificationstation.stationapi.api.event.registry.BlockRegistryEvent;
import net.modificationstation.stationapi.api.event.registry.DimensionRegistryEvent;
import net.modificationstation.stationapi.api.event.registry.ItemRegistryEvent;
import net.modificationstation.stationapi.api.mod.entrypoint.Entrypoint;
import net.modificationstation.stationapi.api.mod.entrypoint.EventBusPolicy;
import net.modificationstation.stationapi.api.registry.DimensionContainer;
import net.modificationstation.stationapi.api.registry.DimensionRegistry;
import net.modificationstation.stationapi.api.util.Identifier;
import net.modificationstation.stationapi.api.util.Namespace;

/** Rift entrypoint. All registration as static @EventListener. */
@Entrypoint(eventBus = @EventBusPolicy(registerStatic = true, registerInstance = false))
public final class Rift {
    /**
     * Every identifier below is built from this namespace, so all four share it.
     */
    public static final Namespace NAMESPACE = Namespace.resolve();

    public static final Identifier ECHO_ID = Identifier.of(NAMESPACE, "echo");
    public static final Identifier HUNTER_ID = Identifier.of(NAMESPACE, "rift_hunter");
    public static final Identifier PAST_ID = Identifier.of(NAMESPACE, "past");
    public static final Identifier FUTURE_ID = Identifier.of(NAMESPACE, "future");

    /**
     * The block fields are set by registerBlocks and stay null until that listener has run.
     */
    public static class_17 timeAnchor;
    public static class_17 riftBlock;
    public static class_17 riftDimBlock;
    /**
     * The item fields are set by registerItems and stay null until it has run, so addRecipes
     * relies on item registration coming first.
     */
    public static class_124 riftCrystal;
    public static class_124 riftShard;
    public static class_124 salvage;
    public static class_124 calmRod;
    public static class_124 timeCompass;
    public static class_124 recallLens;
    public static class_124 pocketWatch;

    // Cached dimension legacy ids, resolved on first use.
    private static final int UNRESOLVED = Integer.MIN_VALUE + 1;
    /**
     * UNRESOLVED differs from Integer.MIN_VALUE, the value stored when the registry has no id for
     * the dimension, so a failed lookup is cached too and is not retried on every call.
     */
    private static int pastDimensionId = UNRESOLVED;

    /**
     * Looks the id up once and returns the cached value afterwards. If this first runs before the
     * dimension is registered, Integer.MIN_VALUE is cached and kept for the rest of the run,
     * because nothing resets the field.
     */
    public static int pastDimensionId() {
        if (pastDimensionId == UNRESOLVED) {
            pastDimensionId = DimensionRegistry.INSTANCE.getLegacyId(PAST_ID).orElse(Integer.MIN_VALUE);
        }
        return pastDimensionId;
    }
    private static int futureDimensionId = UNRESOLVED;

    /**
     * A null player is never in the past; otherwise the player's field_529 is compared with the
     * cached past id.
     */
    public static boolean isInPast(class_54 player) {
        return player != null && player.field_529 == pastDimensionId();
    }

    public static int futureDimensionId() {
        if (futureDimensionId == UNRESOLVED) {
            futureDimensionId = DimensionRegistry.INSTANCE.getLegacyId(FUTURE_ID).orElse(Integer.MIN_VALUE);
        }
        return futureDimensionId;
    }

    public static boolean isInFuture(class_54 player) {
        return player != null && player.field_529 == futureDimensionId();
    }

    /**
     * True when the player is in either the past or the future dimension.
     */
    public static boolean isInEra(class_54 player) { return isInPast(player) || isInFuture(player); }

    /**
     * Each DimensionContainer gets a constructor reference, so no dimension object is built in
     * this method.
     */
    @EventListener
    public static void registerDimensions(DimensionRegistryEvent event) {
        event.registry.register(PAST_ID, new DimensionContainer(PastDimension::new));
        event.registry.register(FUTURE_ID, new DimensionContainer(FutureDimension::new));
        RiftLog.info("Registered dimensions " + PAST_ID + " and " + FUTURE_ID);
    }

    @EventListener
    public static void registerBlocks(BlockRegistryEvent event) {
        timeAnchor = new TimeAnchorBlock();
        // RiftBlock is built twice, with true and with false, giving two separate instances kept
        // in riftBlock and riftDimBlock.
        riftBlock = new RiftBlock(true);
        riftDimBlock = new RiftBlock(false);
        RiftLog.info("Registered blocks");
    }

    @EventListener
    public static void registerItems(ItemRegistryEvent event) {
        riftCrystal = new RiftCrystal();
        riftShard = new RiftShard();
        salvage = new Salvage();
        calmRod = new CalmRod();
        timeCompass = new TimeCompass();
        recallLens = new RecallLens();
        pocketWatch = new PocketWatch();
        RiftLog.info("Registered items");
    }

    /**
     * This event fires after blocks and items exist, so the fields read by addRecipes are already
     * set.
     */
    @EventListener
    public static void registerRecipes(AfterBlockAndItemRegisterEvent event) {
        addRecipes();
        RiftLog.info("Registered recipes");
    }

    /**
     * The first two entries go through class_44.method_144().method_146, keyed on the input item's
     * field_461. The rest are shaped recipes added through the CraftingAccessor mixin interface,
     * and the cast of class_148.method_538() to it works only because the mixin applies that
     * interface.
     */
    private static void addRecipes() {
        // Shard -> 1 Crystal; Salvage -> 1 iron
        class_44.method_144().method_146(riftShard.field_461, new class_31(riftCrystal, 1));
        class_44.method_144().method_146(salvage.field_461, new class_31(class_124.field_478, 1));
        CraftingAccessor crafting = (CraftingAccessor) class_148.method_538();
        // Arguments are the result, then three three-character rows, then pairs of a key character
        // and the ingredient it stands for. A space in a row has no key and so marks an empty
        // slot.
        crafting.rift$addShapedRecipe(new class_31(riftCrystal, 1),
            " d ", "rdr", " d ",
            'r', class_124.field_403, 'd', class_124.field_477);
        crafting.rift$addShapedRecipe(new class_31(recallLens, 1),
            " g ", "gcg", " i ",
            'g', class_17.field_1834, 'c', riftCrystal, 'i', class_124.field_478);
        crafting.rift$addShapedRecipe(new class_31(pocketWatch, 1),
            "ggg", "gcg", " r ",
            'g', class_124.field_479, 'c', riftCrystal, 'r', class_124.field_403);
        crafting.rift$addShapedRecipe(new class_31(calmRod, 1),
            " c ", "isi", " s ",
            'c', riftCrystal, 'i', class_124.field_478, 's', class_124.field_377);
        crafting.rift$addShapedRecipe(new class_31(timeCompass, 1),
            " s ", "scs", " s ",
            'c', class_124.field_417, 's', salvage);
        // The anchor recipe is added only when registerBlocks has set timeAnchor.
        if (timeAnchor != null) {
            crafting.rift$addShapedRecipe(new class_31(timeAnchor, 1),
                "ici", "csc", "sss",
                'i', class_124.field_478, 'c', riftCrystal, 's', class_17.field_1945);
        }
    }

    @EventListener
    public static void registerEntities(EntityRegisterEvent event) {
        // Both entity classes are registered under the identifiers declared above, although the
        // log line names only the echo id.
        event.register(ECHO_ID, EchoEntity.class);
        event.register(HUNTER_ID, RiftHunterEntity.class);
        RiftLog.info("Registered entity " + ECHO_ID);
    }


}

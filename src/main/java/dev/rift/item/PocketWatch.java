package dev.rift.item;

import dev.rift.Rift;
import dev.rift.RiftActions;
import dev.rift.instability.Instability;
import dev.rift.timeline.host.TimeTravelHost;
import dev.rift.world.RuinGenerator;

import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_54;
import net.modificationstation.stationapi.api.template.item.TemplateItem;

/**
 * Crouched right-click reports the player's name, Instability, era and the
 * nearest Rift Ruin. Standing right-click opens the travel menu, or travels
 * directly when no menu is available.
 */
public class PocketWatch extends TemplateItem {

  public PocketWatch() {
    super(Rift.NAMESPACE.id("pocket_watch"));
    this.setTranslationKey(Rift.NAMESPACE, "pocket_watch");
    this.method_460(1);
  }

  /** Reports the nearest Rift Ruin within range, if any. */
  private void reportNearestRuin(class_18 world, class_54 player) {
    // The same reach as the Time Compass.
    int[] ruin = RuinGenerator.findNearest(world,
        (int) player.field_1600, (int) player.field_1602, TimeCompass.RANGE_CHUNKS);
    if (ruin == null) {
      RiftActions.say("\u00a7b[Rift]\u00a7f No ruin within reach of the needle.");
      return;
    }
    int dx = ruin[0] - (int) player.field_1600;
    int dz = ruin[1] - (int) player.field_1602;
    // Squares in double so large offsets cannot overflow int; the result truncates.
    int distance = (int) Math.sqrt((double) dx * dx + (double) dz * dz);
    RiftActions.say(String.format(
        "\u00a7b[Rift]\u00a7f Nearest Rift Ruin: %d blocks %s (%d, %d)",
        distance, heading(dx, dz), ruin[0], ruin[1]));
  }

  private String heading(int dx, int dz) {
    // An offset within 8 on an axis drops that axis: dz -20 with dx 5 gives north.
    String vertical = dz < -8 ? "north" : dz > 8 ? "south" : "";
    String horizontal = dx < -8 ? "west" : dx > 8 ? "east" : "";
    String out = vertical + horizontal;
    return out.isEmpty() ? "right here" : out;
  }

  @Override
  public class_31 method_451(class_31 stack, class_18 world, class_54 player) {
    TimeTravelHost host = TimeTravelHost.get();
    if (host == null) return stack;

    // Crouching always reports and never travels, even when a menu is registered.
    if (player.method_1373()) {
      Instability meter = host.instabilityFor(player);
      RiftActions.say(String.format(
          "\u00a7b[Rift]\u00a7f %s \u2014 Instability %.0f%%, era: %s",
          player.field_528, meter.value(),
          Rift.isInPast(player) ? "the Past" : Rift.isInFuture(player) ? "the Future" : "the Present"));
      reportNearestRuin(world, player);
    } else if (RiftActions.openTravelMenu != null) {
      RiftActions.openTravelMenu.accept(player);
    } else if (RiftActions.travel != null) {
      // No menu available: travel directly and report the result in chat.
      RiftActions.say(RiftActions.travel.apply(player));
    }
    return stack;
  }
}

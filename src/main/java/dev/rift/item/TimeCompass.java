package dev.rift.item;

import dev.rift.Rift;
import dev.rift.RiftActions;
import dev.rift.world.RuinGenerator;

import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_54;
import net.modificationstation.stationapi.api.template.item.TemplateItem;

/**
 * The Time Compass reports the distance and heading of the nearest Rift Ruin
 * within range.
 */
public class TimeCompass extends TemplateItem {

  /**
   * Passed straight to findNearest; PocketWatch uses it too.
   */
  static final int RANGE_CHUNKS = 96;

  public TimeCompass() {
    super(Rift.NAMESPACE.id("time_compass"));
    this.setTranslationKey(Rift.NAMESPACE, "time_compass");
    this.method_460(1);
  }

  @Override
  public class_31 method_451(class_31 stack, class_18 world, class_54 player) {
    int[] ruin = RuinGenerator.findNearest(world,
        (int) player.field_1600, (int) player.field_1602, RANGE_CHUNKS);
    if (ruin == null) {
      RiftActions.say("\u00a7b[Rift]\u00a7f The needle turns and turns. Nothing within reach.");
      return stack;
    }
    int dx = ruin[0] - (int) player.field_1600;
    int dz = ruin[1] - (int) player.field_1602;
    // Double math keeps dx*dx from overflowing int; the distance truncates.
    int distance = (int) Math.sqrt((double) dx * dx + (double) dz * dz);
    // Same 8-block dead zone as PocketWatch.heading, so keep the two in step. Both offsets
    // within 8 read right here.
    String vertical = dz < -8 ? "north" : dz > 8 ? "south" : "";
    String horizontal = dx < -8 ? "west" : dx > 8 ? "east" : "";
    String heading = (vertical + horizontal).isEmpty() ? "right here" : vertical + horizontal;
    RiftActions.say(String.format(
        "\u00a7b[Rift]\u00a7f Rift Ruin: %d blocks %s (%d, %d).",
        distance, heading, ruin[0], ruin[1]));
    return stack;
  }
}

/*
 * Right-clicking lowers the user's Instability by RELIEF and spends one of the rod's USES through
 * method_697. It then plays a fizz sound and reports the before and after values in chat.
 */
package dev.rift.item;

import dev.rift.Rift;
import dev.rift.RiftActions;
import dev.rift.instability.Instability;
import dev.rift.timeline.host.TimeTravelHost;

import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_54;
import net.modificationstation.stationapi.api.template.item.TemplateItem;

/**
 * Sheds a chunk of the user's Instability, using up one of the rod's uses.
 */
public class CalmRod extends TemplateItem {

  private static final float RELIEF = 15f;
  private static final int USES = 20;

  public CalmRod() {
    super(Rift.NAMESPACE.id("calm_rod"));
    this.setTranslationKey(Rift.NAMESPACE, "calm_rod");
    this.method_460(1);
    this.method_463(USES);
  }

  @Override
  public class_31 method_451(class_31 stack, class_18 world, class_54 player) {
    TimeTravelHost host = TimeTravelHost.get();
    if (host == null) return stack;
    Instability meter = host.instabilityFor(player);

    // An empty meter spends no use and only prints a message.
    if (meter.value() <= 0f) {
      RiftActions.say("\u00a7b[Rift]\u00a7f Nothing to draw off. The timeline is quiet.");
      return stack;
    }

    float before = meter.value();
    // add clamps at zero, so a meter at 10 drops to 0 rather than -5, and the message reads 10% to
    // 0%.
    meter.add(-RELIEF);
    stack.method_697(1, player);

    world.method_191(player, "random.fizz", 0.6f, 1.4f);
    RiftActions.say(String.format(
        "\u00a7b[Rift]\u00a7f The rod drinks it in \u2014 Instability %.0f%% to %.0f%%.",
        before, meter.value()));
    return stack;
  }
}

/*
 * Right-click asks RiftActions.toggleEcho for this player and says any non-null result in chat.
 * The stack is returned unchanged either way.
 */
package dev.rift.item;

import dev.rift.Rift;
import dev.rift.RiftActions;

import net.minecraft.class_18;
import net.minecraft.class_31;
import net.minecraft.class_54;
import net.modificationstation.stationapi.api.template.item.TemplateItem;

/**
 * Right-click toggles the Echo playback; the outcome, if any, is reported in
 * chat.
 */
public class RecallLens extends TemplateItem {

  public RecallLens() {
    super(Rift.NAMESPACE.id("recall_lens"));
    this.setTranslationKey(Rift.NAMESPACE, "recall_lens");
    this.method_460(1);
  }

  @Override
  public class_31 method_451(class_31 stack, class_18 world, class_54 player) {
    String result = RiftActions.toggleEcho(player);
    // A null result means there is nothing to report.
    if (result != null) RiftActions.say(result);
    return stack;
  }
}

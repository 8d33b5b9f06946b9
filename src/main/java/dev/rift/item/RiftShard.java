/*
 * Registers the rift_shard item under Rift's namespace and gives it a matching translation key.
 */
package dev.rift.item;

import dev.rift.Rift;

import net.modificationstation.stationapi.api.template.item.TemplateItem;

/** A raw Rift Shard, stackable to 64. */
public class RiftShard extends TemplateItem {

  public RiftShard() {
    super(Rift.NAMESPACE.id("rift_shard"));
    this.setTranslationKey(Rift.NAMESPACE, "rift_shard");
    this.method_460(64);
  }
}

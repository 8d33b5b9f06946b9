/*
 * Registers the rift_crystal item under Rift's namespace and gives it a matching translation key.
 */
package dev.rift.item;

import dev.rift.Rift;

import net.modificationstation.stationapi.api.template.item.TemplateItem;

/** A Rift Crystal, stackable to 64. */
public class RiftCrystal extends TemplateItem {

  public RiftCrystal() {
    super(Rift.NAMESPACE.id("rift_crystal"));
    this.setTranslationKey(Rift.NAMESPACE, "rift_crystal");
    this.method_460(64);
  }
}

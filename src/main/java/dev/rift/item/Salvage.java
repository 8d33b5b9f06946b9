/*
 * Registers the salvage item under Rift's namespace and gives it a matching translation key.
 */
package dev.rift.item;

import dev.rift.Rift;

import net.modificationstation.stationapi.api.template.item.TemplateItem;

/** Salvage, stackable to 64. */
public class Salvage extends TemplateItem {

  public Salvage() {
    super(Rift.NAMESPACE.id("salvage"));
    this.setTranslationKey(Rift.NAMESPACE, "salvage");
    this.method_460(64);
  }
}

package dev.rift.instability;

/**
 * Marks an item entity as a Temporal Drop, one whose despawn timer is held so
 * it does not vanish.
 */
public interface TemporalDrop {

  /**
   * Implemented on item entities by ItemEntityMixin; false until set.
   */
  boolean rift$isTemporal();

  void rift$setTemporal(boolean temporal);
}

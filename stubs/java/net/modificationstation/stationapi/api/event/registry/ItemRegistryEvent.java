// Stand-in for StationAPI's ItemRegistryEvent; fired by the StationAPI stand-in's start-up.
package net.modificationstation.stationapi.api.event.registry;

public class ItemRegistryEvent {
}

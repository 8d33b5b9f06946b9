// Stand-in for StationAPI's AfterBlockAndItemRegisterEvent; fired by the StationAPI stand-in's start-up.
package net.modificationstation.stationapi.api.event.registry;

public class AfterBlockAndItemRegisterEvent {
}

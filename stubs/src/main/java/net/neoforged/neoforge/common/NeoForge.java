// Stand-in for NeoForge's NeoForge class: the game event bus (a real bus from net.neoforged:bus),
// made anew by the launcher for each game it starts.
package net.neoforged.neoforge.common;

import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;

public class NeoForge {
    public static IEventBus EVENT_BUS = BusBuilder.builder().build();
}

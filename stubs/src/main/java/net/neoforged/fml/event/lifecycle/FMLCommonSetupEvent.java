// Stand-in for NeoForge's FMLCommonSetupEvent: setup work, queued to run after the event.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import java.util.ArrayList;
import java.util.List;

public class FMLCommonSetupEvent extends Event implements IModBusEvent {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable task) { work.add(task); }

    /** Run by the loader once every mod has seen the event. */
    public void runEnqueuedWork() { work.forEach(Runnable::run); }
}

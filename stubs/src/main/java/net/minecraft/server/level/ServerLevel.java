// Stand-in for Minecraft's ServerLevel: the server's overworld and its saved data storage.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

import java.nio.file.Path;

public class ServerLevel extends Level {
    private final DimensionDataStorage dataStorage;

    public ServerLevel(MinecraftServer server, Path dataDir) {
        super(server);
        this.dataStorage = new DimensionDataStorage(dataDir);
    }

    public DimensionDataStorage getDataStorage() { return dataStorage; }
}

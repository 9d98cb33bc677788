// Stand-in for Minecraft's MinecraftServer: the players, the profile cache and the overworld of a
// world kept in <gameDir>/world. Everything it shows is printed as plain text (colour codes taken out).
package net.minecraft.server;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

import java.io.PrintStream;
import java.nio.file.Path;

public class MinecraftServer {
    private final boolean dedicated;
    private final PrintStream out;
    private final PlayerList playerList = new PlayerList();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final ServerLevel overworld;

    public MinecraftServer(Path gameDir, boolean dedicated, PrintStream out) {
        this.dedicated = dedicated;
        this.out = out;
        this.overworld = new ServerLevel(this, gameDir.resolve("world/data"));
    }

    public PlayerList getPlayerList() { return playerList; }
    public GameProfileCache getProfileCache() { return profileCache; }
    public ServerLevel overworld() { return overworld; }
    public ServerLevel getLevel(ResourceKey<Level> dimension) { return dimension == Level.OVERWORLD ? overworld : null; }
    public boolean isDedicatedServer() { return dedicated; }

    /** Saves the world's dirty data, as the server does when it stops. */
    public void saveAll() { overworld.getDataStorage().save(); }

    public void print(String line) { out.println(plain(line)); }

    public static String plain(String text) { return text.replaceAll("§.", ""); }
}

// Stand-in for Minecraft's ServerPlayer: a player on the server, with an offline-mode UUID made from
// its name and a permission level; its system messages are printed as [to NAME] text.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    private final GameProfile profile;
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, String name) {
        this(server, new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
    }

    private ServerPlayer(MinecraftServer server, GameProfile profile) {
        super(profile.getId(), profile.getName(), server.overworld(), new Inventory());
        this.server = server;
        this.profile = profile;
    }

    public GameProfile getGameProfile() { return profile; }

    public ServerLevel serverLevel() { return server.overworld(); }

    public int getPermissionLevel() { return permissionLevel; }

    public void setPermissionLevel(int level) { permissionLevel = level; }

    public void sendSystemMessage(Component message) {
        server.print("[to " + profile.getName() + "] " + message.getString());
    }
}

// Stand-in for Minecraft's CommandSourceStack: who runs a command (a player or the console, level 4)
// and where its feedback is printed.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import java.util.function.Supplier;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;

    /** A null player is the console. */
    public CommandSourceStack(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public MinecraftServer getServer() { return server; }
    public Entity getEntity() { return player; }
    public Component getDisplayName() { return player != null ? player.getName() : Component.literal("Server"); }
    public boolean hasPermission(int level) { return (player != null ? player.getPermissionLevel() : 4) >= level; }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        server.print(message.get().getString());
    }

    public void sendFailure(Component message) {
        server.print(message.getString());
    }
}

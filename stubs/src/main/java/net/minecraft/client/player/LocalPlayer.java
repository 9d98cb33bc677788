// Stand-in for Minecraft's LocalPlayer: the client's player, sharing the inventory of the server
// player it plays (the stand-in runs one client beside the server).
package net.minecraft.client.player;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public final ServerPlayer serverPlayer;

    public LocalPlayer(ServerPlayer serverPlayer) {
        super(serverPlayer.getUUID(), serverPlayer.getName().getString(), serverPlayer.level(), serverPlayer.getInventory());
        this.serverPlayer = serverPlayer;
    }
}

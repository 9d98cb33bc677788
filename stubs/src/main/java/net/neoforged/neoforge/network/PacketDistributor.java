// Stand-in for NeoForge's PacketDistributor: each payload is encoded with its registered codec and
// decoded before the receiving side's handler runs. The stand-in plays one client: a payload for
// any other player is encoded and dropped.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {

    public static void sendToServer(CustomPacketPayload payload) {
        deliver(payload, Minecraft.getInstance().player.serverPlayer);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        Minecraft client = Minecraft.getInstance();
        boolean ours = client != null && client.player != null && client.player.serverPlayer == player;
        deliver(payload, ours ? client.player : null);
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(T payload, Player receiver) {
        var registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.REGISTERED.get(payload.type());
        if (registration == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        StreamCodec<FriendlyByteBuf, T> codec = (StreamCodec<FriendlyByteBuf, T>) registration.codec();
        codec.encode(buf, payload);
        if (receiver == null) return;
        T decoded = codec.decode(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        IPayloadHandler<T> handler = registration.handler();
        // The handler runs inside the send call, before it returns, while NeoForge delivers the
        // payload later over the connection.
        handler.handle(decoded, new IPayloadContext() {
            @Override public Player player() { return receiver; }
            // Runs the task at once on the calling thread, while NeoForge defers it to the game
            // thread.
            @Override public void enqueueWork(Runnable task) { task.run(); }
        });
    }
}

/*
 * Shared helpers for the LittleQuests command classes, which extend this class to reach them
 * without qualification. They cover chat replies under a gold prefix, lowercase id validation,
 * ampersand-to-section-sign colour translation, player name to UUID lookup and a category icon's
 * registry id. Commands call syncAll after changing quest data so that every online player gets a
 * fresh copy.
 */
package com.dradevik.littlequests.commands;

import com.dradevik.littlequests.network.QuestPackets;
import com.dradevik.littlequests.quest.QuestCategory;
import com.mojang.authlib.GameProfile;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandBase {

    /**
     * Package-private so that subclasses can build their own headers with it. The section-sign
     * codes are Minecraft chat formatting: §6 is gold and §r resets the style.
     */
    static final String PREFIX = "§6[LittleQuests] §r";
    private static final String ERR = "§c";
    private static final String OK  = "§a";

    /**
     * Sends one sync per player in the server's player list at the time of the call.
     */
    static void syncAll(CommandSourceStack src) {
        src.getServer().getPlayerList().getPlayers().forEach(QuestPackets::syncToPlayer);
    }

    /**
     * The whole string must match, so it starts with a lowercase letter followed by lowercase
     * letters, digits or underscores. For example, "mine_2" passes, while "2mine", "Mine" and the
     * empty string fail.
     */
    static boolean isValidId(String id) {
        return id.matches("[a-z][a-z0-9_]*");
    }

    static void ok(CommandSourceStack src, String msg) {
        // The true flag lets the success line also be broadcast to operators and logged, unlike
        // the false used for plain listings.
        src.sendSuccess(() -> Component.literal(PREFIX + OK + msg), true);
    }

    static void err(CommandSourceStack src, String msg) {
        src.sendFailure(Component.literal(PREFIX + ERR + msg));
    }

    static String parseColor(String s) {
        // Replaces every ampersand, so "&2Guild" becomes "§2Guild".
        return s.replace('&', '§');
    }

    /**
     * Tries online players first, then the server's profile cache. On a miss it sends the error
     * itself and returns null, so callers only need to return 0.
     */
    static UUID resolvePlayerUUID(CommandSourceStack src, String playerName) {
        MinecraftServer server = src.getServer();
        ServerPlayer online = server.getPlayerList().getPlayerByName(playerName);
        if (online != null) return online.getUUID();

        Optional<GameProfile> profile = server.getProfileCache().get(playerName);
        if (profile.isEmpty()) {
            err(src, "Player '" + playerName + "' not found. They must have logged in at least once.");
            return null;
        }
        return profile.get().getId();
    }

    static String iconId(QuestCategory cat) {
        ResourceLocation key = BuiltInRegistries.ITEM.getKey(cat.icon.getItem());
        // Falls back to the barrier item id when the registry yields no key for the icon's item.
        return key != null ? key.toString() : "minecraft:barrier";
    }
}

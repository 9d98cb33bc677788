// Stand-in for Minecraft's Level: a world with its day time; sounds are printed by name.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create("overworld");

    protected final MinecraftServer server;
    private long dayTime;

    protected Level(MinecraftServer server) {
        this.server = server;
    }

    public long getDayTime() { return dayTime; }

    public void setDayTime(long dayTime) { this.dayTime = dayTime; }

    /**
     * Only prints the sound's id and ignores the other arguments; Minecraft plays the sound to
     * nearby players.
     */
    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        print("[sound] " + sound.location());
    }

    public void print(String line) { server.print(line); }
}

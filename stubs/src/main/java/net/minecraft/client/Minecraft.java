// Stand-in for Minecraft's client: the player it plays, the open screen and the game mode.
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;

import java.io.PrintStream;

public class Minecraft {
    private static Minecraft instance;

    private final PrintStream out;
    public LocalPlayer player;
    public Screen screen;
    public final MultiPlayerGameMode gameMode = new MultiPlayerGameMode(this);

    public Minecraft(PrintStream out) {
        this.out = out;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public void setScreen(Screen screen) {
        this.screen = screen;
        // Screens always get 427 by 240 here; Minecraft uses the window's GUI-scaled size.
        if (screen != null) screen.init(this, 427, 240);
    }

    public void print(String line) { out.println(MinecraftServer.plain(line)); }
}

// Stand-in for Minecraft's MultiPlayerGameMode: forwards clicks to the server; the stand-in prints them.
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

public class MultiPlayerGameMode {
    private final Minecraft minecraft;

    public MultiPlayerGameMode(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player) {
        // Only prints the click; Minecraft also sends it to the server.
        minecraft.print("[click sent to server] container " + containerId + " slot " + slotId + " button " + mouseButton + " " + clickType);
    }
}

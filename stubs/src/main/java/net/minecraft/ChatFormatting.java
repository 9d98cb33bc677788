// Stand-in for Minecraft's ChatFormatting: the colours the mod styles its text with.
package net.minecraft;

public enum ChatFormatting {
    DARK_GRAY, GRAY, WHITE, RED, GREEN, YELLOW, GOLD, AQUA
}

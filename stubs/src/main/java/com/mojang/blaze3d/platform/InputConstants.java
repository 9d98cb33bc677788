// Stand-in for blaze3d's InputConstants: only the input type that key mappings name.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }
}

// Stand-in for Minecraft's Entity: a named thing with a UUID in a level.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

import java.util.UUID;

public abstract class Entity {
    private final UUID uuid;
    private final String name;
    private final Level level;

    protected Entity(UUID uuid, String name, Level level) {
        this.uuid = uuid;
        this.name = name;
        this.level = level;
    }

    public UUID getUUID() { return uuid; }
    public Component getName() { return Component.literal(name); }
    public Level level() { return level; }
    /**
     * Always the origin; the game returns the entity's current block position.
     */
    public BlockPos blockPosition() { return BlockPos.ZERO; }
}

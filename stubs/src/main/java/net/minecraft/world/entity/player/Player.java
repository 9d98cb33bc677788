// Stand-in for Minecraft's Player: an entity with an inventory and its open menus.
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import java.util.UUID;

public abstract class Player extends Entity {
    private final Inventory inventory;
    public final InventoryMenu inventoryMenu = new InventoryMenu();
    public AbstractContainerMenu containerMenu = inventoryMenu;

    protected Player(UUID uuid, String name, Level level, Inventory inventory) {
        super(uuid, name, level);
        this.inventory = inventory;
    }

    public Inventory getInventory() { return inventory; }

    /** Drops the stack at the player's feet; the stand-in prints what was dropped. */
    public void drop(ItemStack stack, boolean includeThrowerName) {
        level().print("[" + getName().getString() + " dropped " + stack.getCount() + " "
                + net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(stack.getItem()) + "]");
    }
}

package com.dradevik.littlequests.gui;

import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Base of the LittleQuests menus: a 6 × 9 grid of display slots (0..53), then the player's 27
 * inventory slots and 9 hotbar slots (54..89), laid out as a large chest.
 */
public abstract class QuestContainerMenu extends AbstractContainerMenu {

    protected final SimpleContainer container = new SimpleContainer(54);

    protected QuestContainerMenu(MenuType<?> type, int containerId, Inventory playerInventory) {
        super(type, containerId);
        for (int row = 0; row < 6; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(container, slotIndex(row, col), 8 + col * 18, 18 + row * 18));
        // Player inventory rows use inventory indices 9..35, the hotbar 0..8, as in a chest menu.
        for (int row = 0; row < 3; row++)
            for (int col = 0; col < 9; col++)
                addSlot(new Slot(playerInventory, 9 + row * 9 + col, 8 + col * 18, 140 + row * 18));
        for (int col = 0; col < 9; col++)
            addSlot(new Slot(playerInventory, col, 8 + col * 18, 198));
    }

    /** Puts a blank-named filler pane in every display slot. */
    protected void fillWithFiller() {
        for (int i = 0; i < container.getContainerSize(); i++) {
            ItemStack filler = new ItemStack(Items.GRAY_STAINED_GLASS_PANE);
            filler.set(DataComponents.CUSTOM_NAME, Component.literal(" "));
            container.setItem(i, filler);
        }
    }

    protected void setSlot(int row, int col, ItemStack stack) {
        container.setItem(slotIndex(row, col), stack);
    }

    protected static int slotIndex(int row, int col) {
        return row * 9 + col;
    }

    // Display slots are never moved; clicks are handled by QuestContainerScreen.
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        return true;
    }
}

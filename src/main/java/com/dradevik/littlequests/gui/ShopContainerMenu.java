/*
 * Shows the shop entries from the client-side cache as a paged grid of 21 items per page, and
 * turns slot clicks into purchase or navigation actions. rebuild() fills rows 1–3 with the entries
 * for the current page and records them in displayedEntries, then lays out prev, home, a coin
 * balance display and next in row 5. handleClick() maps a slot back to an entry with the same
 * row/column formula, checks the cached coin balance, and returns a ClickAction for the caller.
 * Purchase size uses stackQuantity(), so the tooltip's shift-buy offer and the quantity a
 * shift-click requests come from one calculation.
 */
package com.dradevik.littlequests.gui;

import com.dradevik.littlequests.LittleQuests;
import com.dradevik.littlequests.network.ClientQuestCache;
import com.dradevik.littlequests.shop.ShopEntry;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

public class ShopContainerMenu extends QuestContainerMenu {

    /**
     * Null until init() runs; the constructor hands it to the super constructor, so init() must
     * come first.
     */
    public static MenuType<ShopContainerMenu> TYPE;

    public static void init() {
        TYPE = LittleQuests.SHOP_MENU.get();
    }

    // Entries fill rows 1–3, columns 1–7
    private static final int[] ITEM_COLS = {1, 2, 3, 4, 5, 6, 7};
    /**
     * Three rows of seven columns: 3 × 7 = 21 slots per page.
     */
    private static final int ITEMS_PER_PAGE = 21;

    private int page = 0;
    /**
     * Entries on the current page in slot order; handleClick relies on this order matching the
     * layout in rebuild.
     */
    private final List<ShopEntry> displayedEntries = new ArrayList<>();

    public ShopContainerMenu(int containerId, Inventory playerInventory) {
        super(TYPE, containerId, playerInventory);
        rebuild();
    }

    public void rebuild() {
        fillWithFiller();
        displayedEntries.clear();

        List<ShopEntry> all = ClientQuestCache.getShopEntries();
        // With 30 entries on page 1, start = 21 and end = min(42, 30) = 30, so nine entries fill
        // row 1 and the first two columns of row 2.
        int start = page * ITEMS_PER_PAGE;
        int end   = Math.min(start + ITEMS_PER_PAGE, all.size());
        for (int i = start; i < end; i++) displayedEntries.add(all.get(i));

        for (int i = 0; i < displayedEntries.size(); i++) {
            // Seven entries per row: index 9 gives row 1 + 9/7 = 2 and column ITEM_COLS[2] = 3.
            int row = 1 + (i / 7);
            int col = ITEM_COLS[i % 7];
            setSlot(row, col, buildShopItem(displayedEntries.get(i)));
        }

        // Navigation row
        if (page > 0)
            setSlot(5, 0, CategoryContainerMenu.buildNavItem(Items.ARROW,
                    Component.translatable("gui.littlequests.nav.prev").withStyle(ChatFormatting.GRAY)));

        setSlot(5, 3, CategoryContainerMenu.buildNavItem(Items.NETHER_STAR,
                Component.translatable("gui.littlequests.nav.home").withStyle(ChatFormatting.GRAY)));

        // The coin display is rebuilt with the page, so it shows the cached balance as of this
        // rebuild.
        setSlot(5, 5, buildCoinsItem());

        if (end < all.size())
            setSlot(5, 8, CategoryContainerMenu.buildNavItem(Items.ARROW,
                    Component.translatable("gui.littlequests.nav.next").withStyle(ChatFormatting.GRAY)));

        container.setChanged();
        broadcastChanges();
    }

    private ItemStack buildShopItem(ShopEntry entry) {
        ItemStack stack = QuestGuiHelper.itemFromId(entry.itemDisplay);
        stack.set(DataComponents.HIDE_ADDITIONAL_TOOLTIP, Unit.INSTANCE);

        // Affordability uses the cached coin balance; it turns the name grey (§7) and the price
        // red when the player is short.
        long coins = ClientQuestCache.getCoins();
        boolean canAfford = coins >= entry.price;

        // Max quantity for one full stack of this item
        int stackQty = stackQuantity(entry);
        // The cast makes the multiplication happen in long, so a large price times a stack
        // quantity cannot overflow int.
        long stackCost = (long) entry.price * stackQty;
        boolean canAffordStack = coins >= stackCost;

        stack.set(DataComponents.CUSTOM_NAME,
                Component.literal((canAfford ? "§f" : "§7") + entry.name));

        List<Component> lore = new ArrayList<>();
        lore.add(Component.translatable("gui.littlequests.shop.price",
                Component.literal(String.valueOf(entry.price)).withStyle(canAfford ? ChatFormatting.GREEN : ChatFormatting.RED),
                Component.literal(ClientQuestCache.getCoinSymbol()).withStyle(ChatFormatting.GOLD))
                .withStyle(ChatFormatting.GRAY));
        lore.add(Component.literal(""));
        lore.add(canAfford
                ? Component.translatable("gui.littlequests.shop.buy_hint").withStyle(ChatFormatting.GREEN)
                : Component.translatable("gui.littlequests.shop.not_enough_coins").withStyle(ChatFormatting.RED));
        // The shift-buy line is added only when more than one purchase fits in a stack; with
        // amount 16 and max stack 64 it offers 4 × 16 = 64 items for four times the price.
        if (stackQty > 1)
            lore.add(Component.translatable("gui.littlequests.shop.shift_buy_hint",
                    Component.literal(String.valueOf(stackQty * entry.amount)).withStyle(ChatFormatting.WHITE),
                    Component.literal(String.valueOf(stackCost)).withStyle(canAffordStack ? ChatFormatting.GREEN : ChatFormatting.RED),
                    Component.literal(ClientQuestCache.getCoinSymbol()).withStyle(ChatFormatting.GOLD))
                    .withStyle(canAffordStack ? ChatFormatting.AQUA : ChatFormatting.DARK_GRAY));

        stack.set(DataComponents.LORE, new ItemLore(lore));
        return stack;
    }

    /** How many purchases of this entry fill one stack (stackSize / amount). */
    private static int stackQuantity(ShopEntry entry) {
        // Falls back to single purchases when the display id does not parse as a resource
        // location.
        var rl = ResourceLocation.tryParse(entry.itemDisplay);
        if (rl == null) return 1;
        int maxStack = BuiltInRegistries.ITEM.get(rl).getDefaultMaxStackSize();
        // Whole purchases that fit in one stack, at least 1: max stack 64 with amount 16 gives 4,
        // while amount 100 gives 0 and is raised to 1.
        return Math.max(1, maxStack / entry.amount);
    }

    private ItemStack buildCoinsItem() {
        ItemStack stack = new ItemStack(Items.SUNFLOWER);
        stack.set(DataComponents.HIDE_ADDITIONAL_TOOLTIP, Unit.INSTANCE);
        stack.set(DataComponents.CUSTOM_NAME,
                Component.translatable("gui.littlequests.shop.coins",
                        Component.literal(String.valueOf(ClientQuestCache.getCoins())).withStyle(ChatFormatting.GREEN),
                        Component.literal(ClientQuestCache.getCoinName()).withStyle(ChatFormatting.GOLD))
                        .withStyle(ChatFormatting.YELLOW));
        // An empty lore list, so the coin display shows only its name line.
        stack.set(DataComponents.LORE, new ItemLore(List.of()));
        return stack;
    }

    // ── Click ─────────────────────────────────────────────────────────────────

    /**
     * @param shift true when the player held Shift — if so, buys a full stack of
     *              the item (stackSize / amount purchases) in a single click.
     */
    public ClickAction handleClick(int slotIndex, boolean shift) {
        for (int i = 0; i < displayedEntries.size(); i++) {
            int row = 1 + (i / 7);
            int col = ITEM_COLS[i % 7];
            if (slotIndex == slotIndex(row, col)) {
                ShopEntry entry = displayedEntries.get(i);
                // A shift-click buys stackQuantity purchases only when that is above 1, which
                // matches the items for which the tooltip shows the shift-buy line.
                int qty = (shift && stackQuantity(entry) > 1) ? stackQuantity(entry) : 1;
                long cost = (long) entry.price * qty;
                // The cost is checked against the cached balance; if the player cannot afford it,
                // the click does nothing and no BUY action is returned.
                if (ClientQuestCache.getCoins() >= cost) return ClickAction.buy(entry, qty);
                return ClickAction.NONE;
            }
        }

        // Prev only acts when page > 0, so on the first page the filler in this slot cannot move
        // to a negative page.
        if (slotIndex == slotIndex(5, 0) && page > 0) { page--; rebuild(); return ClickAction.REFRESH; }
        if (slotIndex == slotIndex(5, 3)) return ClickAction.GO_HOME;
        if (slotIndex == slotIndex(5, 8)) {
            int start = (page + 1) * ITEMS_PER_PAGE;
            // Rechecks the cache's current entry count, so the page can move forward only if the
            // next page would have at least one entry.
            if (start < ClientQuestCache.getShopEntries().size()) {
                page++; rebuild(); return ClickAction.REFRESH;
            }
        }
        return ClickAction.NONE;
    }

    // ── ClickAction ───────────────────────────────────────────────────────────

    public static class ClickAction {
        /**
         * BUY carries the entry and the number of purchases; the shared NONE, REFRESH and GO_HOME
         * constants carry a null entry and quantity 0.
         */
        public enum Type { NONE, REFRESH, BUY, GO_HOME }
        public static final ClickAction NONE    = new ClickAction(Type.NONE, null, 0);
        public static final ClickAction REFRESH = new ClickAction(Type.REFRESH, null, 0);
        public static final ClickAction GO_HOME = new ClickAction(Type.GO_HOME, null, 0);
        public final Type      type;
        public final ShopEntry entry;
        public final int       quantity;
        private ClickAction(Type type, ShopEntry e, int qty) { this.type = type; this.entry = e; this.quantity = qty; }
        public static ClickAction buy(ShopEntry e, int qty) { return new ClickAction(Type.BUY, e, qty); }
    }
}

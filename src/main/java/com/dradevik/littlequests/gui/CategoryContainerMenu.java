/*
 * Builds the client-side landing grid from ClientQuestCache. Only categories with at least one
 * tiered quest (or a tiered daily quest) are shown, eight per page, in columns 1, 3, 5 and 7 of
 * rows 1 and 3. The bottom row holds the previous and next arrows and a shop or title button.
 * buildPage rewrites the slots and records which categories were placed and how many are visible,
 * and handleClick maps a slot index back to a category or button using the same position formula.
 * The screen calls handleClick on clicks and rebuild on each cache sync, acting on the returned
 * ClickAction.
 */
package com.dradevik.littlequests.gui;

import com.dradevik.littlequests.LittleQuests;
import com.dradevik.littlequests.network.ClientQuestCache;
import com.dradevik.littlequests.quest.Quest;
import com.dradevik.littlequests.quest.QuestCategory;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

/**
 * Landing menu — 6 rows × 9 cols.
 *
 * Layout:
 *   Row 0 (y=0):        filler
 *   Row 1 (y=1):        categories in columns 1,3,5,7
 *   Row 2 (y=2):        filler
 *   Row 3 (y=3):        categories continued
 *   Row 4 (y=4):        filler
 *   Row 5 (y=5):        [PREV] col0 | [SHOP or TITLE] col4 | [NEXT] col8; remaining slots filler
 *
 * Up to 8 categories per page (4 in row 1 + 4 in row 3).
 * Clicking a category opens the corresponding QuestListContainerMenu.
 */
public class CategoryContainerMenu extends QuestContainerMenu {

    // Columns 1,3,5,7 → 4 categories per display row
    private static final int[] CATEGORY_COLS = {1, 3, 5, 7};

    /**
     * Zero-based. It is changed only by the nav clicks, and rebuild keeps it.
     */
    private int page = 0; // each page = up to 8 categories

    // Number of categories that pass the display filter
    private int visibleCategoryCount = 0;

    // Keeps track of which category objects are displayed at each slot for click handling
    private final List<QuestCategory> displayedCategories = new ArrayList<>();

    // Static type — assigned from the registry in init()
    public static MenuType<CategoryContainerMenu> TYPE;

    /**
     * Must run before any menu is constructed, because the constructor passes TYPE to the
     * superclass.
     */
    public static void init() {
        TYPE = LittleQuests.CATEGORY_MENU.get();
    }

    /** Client-side constructor */
    public CategoryContainerMenu(int containerId, Inventory inv) {
        super(TYPE, containerId, inv);
        buildPage();
    }

    /**
     * Redraws the current page from fresh cache data. It is called by the screen's sync hook.
     */
    public void rebuild() {
        buildPage();
    }

    // -------------------------------------------------------------------------
    // Build
    // -------------------------------------------------------------------------

    private void buildPage() {
        // Starting from filler, with the list cleared, means slots and click targets from the
        // previous page or an older cache state do not remain.
        fillWithFiller();
        displayedCategories.clear();

        // Only show categories that have at least one configured quest/tier
        List<QuestCategory> allCategories = ClientQuestCache.getCategories().stream()
                .filter(cat -> {
                    // A daily category is judged by the single daily quest rather than by its
                    // quest list.
                    if (cat.isDaily()) {
                        Quest daily = ClientQuestCache.getDailyQuest();
                        return daily != null && !daily.tiers.isEmpty();
                    }
                    return ClientQuestCache.getQuests(cat).stream()
                            .anyMatch(q -> !q.tiers.isEmpty());
                })
                .collect(Collectors.toList());
        // Kept in a field because handleClick needs it to decide whether a next page exists.
        visibleCategoryCount = allCategories.size();
        // Example: with 19 visible categories, page 2 gives start 16 and end min(24, 19) = 19, so
        // three categories are shown.
        int start = page * 8;
        int end   = Math.min(start + 8, allCategories.size());

        for (int i = start; i < end; i++) {
            displayedCategories.add(allCategories.get(i));
        }

        // Place categories: first 4 in row 1, next 4 in row 3
        for (int i = 0; i < displayedCategories.size(); i++) {
            QuestCategory cat = displayedCategories.get(i);
            // Example: the sixth entry (i = 5) goes to row 3, column CATEGORY_COLS[1] = 3.
            int row = (i < 4) ? 1 : 3;
            int col = CATEGORY_COLS[i % 4];
            setSlot(row, col, buildCategoryItem(cat));
        }

        // Nav row (row 5)
        if (page > 0) {
            // The previous arrow only appears from page 1 on, matching the page > 0 check in
            // handleClick.
            setSlot(5, 0, buildNavItem(Items.ARROW, Component.translatable("gui.littlequests.nav.prev").withStyle(ChatFormatting.GRAY)));
        }
        // The same shop condition is tested in handleClick, so the title item placed otherwise
        // does nothing when clicked.
        if (ClientQuestCache.isShopEnabled() && !ClientQuestCache.getShopEntries().isEmpty()) {
            setSlot(5, 4, buildNavItem(Items.EMERALD_BLOCK, Component.translatable("gui.littlequests.shop.title").withStyle(ChatFormatting.GOLD)));
        } else {
            // No shop available: show a title item instead
            setSlot(5, 4, buildNavItem(Items.NETHER_STAR, Component.translatable("gui.littlequests.title").withStyle(ChatFormatting.GOLD)));
        }
        // The next arrow is hidden once the page reaches the last category. In the 19-category
        // example, end equals 19.
        if (end < allCategories.size()) {
            setSlot(5, 8, buildNavItem(Items.ARROW, Component.translatable("gui.littlequests.nav.next").withStyle(ChatFormatting.GRAY)));
        }
    }

    private ItemStack buildCategoryItem(QuestCategory cat) {
        // Works on a copy so the name and lore set below do not alter the category's icon.
        ItemStack stack = cat.icon.copy();
        stack.set(DataComponents.HIDE_ADDITIONAL_TOOLTIP, Unit.INSTANCE);

        // Count completion: only quests that have at least one configured tier
        List<Quest> quests = ClientQuestCache.getQuests(cat).stream()
                .filter(q -> !q.tiers.isEmpty())
                .collect(Collectors.toList());
        // Both the completed count and the total leave out quests without tiers. Example: 3 of 5
        // tiered quests done shows progress 3 and 5.
        long completed = quests.stream()
                .filter(q -> q.isFullyCompleted(ClientQuestCache.getCompletedTiers(q.id)))
                .count();

        stack.set(DataComponents.CUSTOM_NAME, Component.literal(cat.displayName));
        ItemLore lore = new ItemLore(List.of(
                Component.translatable("gui.littlequests.category.progress", Component.literal(String.valueOf(completed)).withStyle(ChatFormatting.WHITE), Component.literal(String.valueOf(quests.size())).withStyle(ChatFormatting.WHITE)).withStyle(ChatFormatting.GRAY),
                Component.literal(""),
                Component.translatable("gui.littlequests.category.click_hint").withStyle(ChatFormatting.YELLOW)
        ));
        stack.set(DataComponents.LORE, lore);
        return stack;
    }

    /**
     * Gives a named item with an empty lore list, and is also used for the arrows and the shop or
     * title buttons.
     */
    public static ItemStack buildNavItem(Item item, Component name) {
        ItemStack stack = new ItemStack(item);
        stack.set(DataComponents.CUSTOM_NAME, name);
        stack.set(DataComponents.LORE, new ItemLore(List.of()));
        return stack;
    }

    // -------------------------------------------------------------------------
    // Click handling
    // -------------------------------------------------------------------------

    public ClickAction handleClick(int slotIndex) {
        // Category slots first
        for (int i = 0; i < displayedCategories.size(); i++) {
            // Repeats buildPage's row and column formula. The two must change together, or clicks
            // would open the wrong category.
            int row = (i < 4) ? 1 : 3;
            int col = CATEGORY_COLS[i % 4];
            if (slotIndex == slotIndex(row, col)) {
                return ClickAction.openCategory(displayedCategories.get(i));
            }
        }
        // Navigation buttons
        if (slotIndex == slotIndex(5, 0) && page > 0) {
            // The page is changed and rebuilt here, and REFRESH tells the screen nothing else
            // needs opening.
            page--;
            buildPage();
            return ClickAction.REFRESH;
        }
        if (slotIndex == slotIndex(5, 4) && ClientQuestCache.isShopEnabled() && !ClientQuestCache.getShopEntries().isEmpty()) {
            return ClickAction.OPEN_SHOP;
        }
        if (slotIndex == slotIndex(5, 8)) {
            // Uses the count from the last build, so the next click works only when a later page
            // has categories.
            int start = (page + 1) * 8;
            if (start < visibleCategoryCount) {
                page++;
                buildPage();
                return ClickAction.REFRESH;
            }
        }
        // Filler, empty category positions and the title item all end up here.
        return ClickAction.NONE;
    }

    /**
     * Result of a click for the screen to act on. The shared constants cover the types without a
     * category, and category is set only through openCategory.
     */
    public static class ClickAction {
        public static final ClickAction NONE     = new ClickAction(Type.NONE, null);
        public static final ClickAction REFRESH  = new ClickAction(Type.REFRESH, null);
        public static final ClickAction OPEN_SHOP = new ClickAction(Type.OPEN_SHOP, null);
        public enum Type { NONE, REFRESH, OPEN_CATEGORY, OPEN_SHOP }
        public final Type type;
        public final QuestCategory category;
        private ClickAction(Type type, QuestCategory category) { this.type = type; this.category = category; }
        public static ClickAction openCategory(QuestCategory cat) { return new ClickAction(Type.OPEN_CATEGORY, cat); }
    }
}

/*
 * Builds a paged chest-style menu listing the quests of one category from the client-side cache,
 * and turns slot clicks into actions. rebuild() fills the grid with up to eight quests per page in
 * rows 1 and 3, plus prev/home/next buttons in row 5, and records which quests it placed in
 * displayedQuests. handleClick() walks that same list with the same row/column formula to map a
 * slot back to a quest, and returns a ClickAction for the caller to carry out. Page changes happen
 * inside handleClick, which updates page and then calls rebuild() before returning REFRESH.
 */
package com.dradevik.littlequests.gui;

import com.dradevik.littlequests.LittleQuests;
import com.dradevik.littlequests.network.ClientQuestCache;
import com.dradevik.littlequests.quest.Quest;
import com.dradevik.littlequests.quest.QuestCategory;
import com.dradevik.littlequests.quest.QuestTier;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.ChatFormatting;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Unit;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

public class QuestListContainerMenu extends QuestContainerMenu {

    /**
     * Stays null until init() runs; the constructor passes it to the super constructor, so init()
     * has to run before any menu is built.
     */
    public static MenuType<QuestListContainerMenu> TYPE;

    public static void init() {
        TYPE = LittleQuests.QUEST_LIST_MENU.get();
    }

    // ── Layout ────────────────────────────────────────────────────────────────
    // Quests sit in rows 1 and 3, four per row
    private static final int[] QUEST_COLS = {1, 3, 5, 7};
    /**
     * Zero-based page index; only the prev/next branches of handleClick change it, and each change
     * is followed by rebuild().
     */
    private int page = 0;
    private final QuestCategory category;
    /**
     * Quests on the current page in slot order (index 0–3 in row 1, 4–7 in row 3); handleClick
     * relies on this order matching the layout used in rebuild.
     */
    private final List<Quest> displayedQuests = new ArrayList<>();

    public QuestListContainerMenu(int containerId, Inventory playerInventory, QuestCategory category) {
        super(TYPE, containerId, playerInventory);
        this.category = category;
        rebuild();
    }

    /**
     * Quests with no tiers are dropped, so every displayed quest has at least one tier; the daily
     * category yields a list of zero or one quest.
     */
    private List<Quest> getAllQuests() {
        if (category.isDaily()) {
            Quest d = ClientQuestCache.getDailyQuest();
            return (d != null && !d.tiers.isEmpty()) ? List.of(d) : List.of();
        }
        return ClientQuestCache.getQuests(category).stream()
                .filter(q -> !q.tiers.isEmpty())
                .collect(Collectors.toList());
    }

    /**
     * Resets every slot to filler first, so slots left over from a previous page or a now-absent
     * arrow do not linger.
     */
    public void rebuild() {
        fillWithFiller();
        displayedQuests.clear();

        List<Quest> all = getAllQuests();
        // Eight quests per page: with 11 quests on page 1, start = 8 and end = min(16, 11) = 11,
        // so three quests land in row 1 at columns 1, 3 and 5.
        int start = page * 8;
        int end   = Math.min(start + 8, all.size());
        for (int i = start; i < end; i++) displayedQuests.add(all.get(i));

        for (int i = 0; i < displayedQuests.size(); i++) {
            Quest quest = displayedQuests.get(i);
            int row = (i < 4) ? 1 : 3;
            int col = QUEST_COLS[i % 4];
            setSlot(row, col, buildQuestItem(quest));
        }

        // Navigation — prev | home | next
        if (page > 0)
            setSlot(5, 0, CategoryContainerMenu.buildNavItem(Items.ARROW,
                    Component.translatable("gui.littlequests.nav.prev").withStyle(ChatFormatting.GRAY)));

        setSlot(5, 4, CategoryContainerMenu.buildNavItem(Items.NETHER_STAR,
                Component.translatable("gui.littlequests.nav.home").withStyle(ChatFormatting.GRAY)));

        // The next arrow appears only when quests remain past this page; with exactly 8 quests,
        // end = 8 equals the size and no arrow is shown.
        if (end < all.size())
            setSlot(5, 8, CategoryContainerMenu.buildNavItem(Items.ARROW,
                    Component.translatable("gui.littlequests.nav.next").withStyle(ChatFormatting.GRAY)));

        // Marks the container dirty and pushes the new slot contents out, so a rebuild after a
        // page change is shown at once.
        container.setChanged();
        broadcastChanges();
    }

    private ItemStack buildQuestItem(Quest quest) {
        // Daily quests do not use tier progress, so they count as having zero completed tiers and
        // their completion comes from isDailyCompleted instead.
        int completedTiers = category.isDaily() ? 0 : ClientQuestCache.getCompletedTiers(quest.id);
        QuestTier tier = quest.getCurrentTier(completedTiers);
        boolean fullyDone = quest.isFullyCompleted(completedTiers);
        boolean dailyDone = category.isDaily() && ClientQuestCache.isDailyCompleted();
        boolean done = fullyDone || dailyDone;

        ItemStack stack = QuestGuiHelper.itemFromId(quest.itemDisplay);
        stack.set(DataComponents.HIDE_ADDITIONAL_TOOLTIP, Unit.INSTANCE);
        if (done) stack.set(DataComponents.ENCHANTMENT_GLINT_OVERRIDE, true);

        // Completed quests get a green name (§a) and the glint, open ones a white name (§f).
        String nameColor = done ? "§a" : "§f";
        stack.set(DataComponents.CUSTOM_NAME, Component.literal(nameColor + quest.description));

        List<Component> lore = new ArrayList<>();
        if (done) {
            lore.add(Component.translatable(dailyDone
                    ? "gui.littlequests.quest.daily_completed"
                    : "gui.littlequests.quest.completed").withStyle(ChatFormatting.GREEN));
        } else if (tier != null) {
            // The "tier X of Y" line is shown only for tiered, non-repeatable categories; with 1
            // tier done out of 3 it reads 2 and 3.
            if (!category.isDaily() && !category.isRepeatable()) {
                lore.add(Component.translatable("gui.littlequests.quest.tier",
                        Component.literal(String.valueOf(completedTiers + 1)).withStyle(ChatFormatting.WHITE),
                        Component.literal(String.valueOf(quest.tiers.size())).withStyle(ChatFormatting.WHITE))
                        .withStyle(ChatFormatting.GRAY));
            }
            lore.add(Component.literal(""));
            // Counts how many of the requested item the local player holds; this drives the
            // green/red count and the choice between claim hint and not-enough line.
            int has = QuestGuiHelper.countLocalItems(tier.itemRequested);
            lore.add(Component.translatable("gui.littlequests.quest.need",
                    Component.literal(String.valueOf(has)).withStyle(has >= tier.amountRequired ? ChatFormatting.GREEN : ChatFormatting.RED),
                    Component.literal(String.valueOf(tier.amountRequired)).withStyle(ChatFormatting.YELLOW),
                    Component.literal(QuestGuiHelper.shortId(tier.itemRequested)).withStyle(ChatFormatting.WHITE))
                    .withStyle(ChatFormatting.GRAY));
            lore.add(Component.translatable("gui.littlequests.quest.reward",
                    Component.literal(String.valueOf(tier.rewardAmount)).withStyle(ChatFormatting.GREEN),
                    Component.literal(QuestGuiHelper.shortId(tier.rewardItem)).withStyle(ChatFormatting.WHITE))
                    .withStyle(ChatFormatting.GRAY));
            if (tier.rewardCoins > 0) {
                lore.add(Component.translatable("gui.littlequests.quest.reward_coins",
                        Component.literal(String.valueOf(tier.rewardCoins)).withStyle(ChatFormatting.GOLD),
                        Component.literal(ClientQuestCache.getCoinSymbol()).withStyle(ChatFormatting.GOLD))
                        .withStyle(ChatFormatting.GRAY));
            }
            lore.add(Component.literal(""));
            if (category.isDaily()) {
                // Ticks until the next 24000-tick day boundary: world time 30000 gives 30000 %
                // 24000 = 6000, so 18000 ticks remain; at an exact boundary the result is a full
                // 24000.
                long timeLeft = 24000L - (ClientQuestCache.getWorldTime() % 24000L);
                lore.add(Component.translatable("gui.littlequests.quest.resets_in",
                        Component.literal(QuestGuiHelper.formatTicks(timeLeft)).withStyle(ChatFormatting.YELLOW))
                        .withStyle(ChatFormatting.GRAY));
                lore.add(Component.literal(""));
            }
            if (has >= tier.amountRequired)
                lore.add(Component.translatable("gui.littlequests.quest.claim_hint").withStyle(ChatFormatting.GREEN));
            else
                lore.add(Component.translatable("gui.littlequests.quest.not_enough").withStyle(ChatFormatting.RED));
        }

        stack.set(DataComponents.LORE, new ItemLore(lore));
        return stack;
    }

    // ── Click handling ────────────────────────────────────────────────────────

    public ClickAction handleClick(int slotIndex) {
        // Recomputes each displayed quest's slot with the formula from rebuild, so a click is
        // matched only against quests on the current page.
        for (int i = 0; i < displayedQuests.size(); i++) {
            int row = (i < 4) ? 1 : 3;
            int col = QUEST_COLS[i % 4];
            if (slotIndex == slotIndex(row, col)) {
                Quest quest = displayedQuests.get(i);
                int completedTiers = category.isDaily() ? 0 : ClientQuestCache.getCompletedTiers(quest.id);
                boolean done = quest.isFullyCompleted(completedTiers)
                        || (category.isDaily() && ClientQuestCache.isDailyCompleted());
                // A claim is returned for any quest that is not done, whether or not the player
                // holds enough items.
                if (!done) return ClickAction.claim(quest);
                return ClickAction.NONE;
            }
        }

        // The page > 0 check stops a click on the filler at slot (5,0) on the first page from
        // moving to page -1.
        if (slotIndex == slotIndex(5, 0) && page > 0) { page--; rebuild(); return ClickAction.REFRESH; }
        if (slotIndex == slotIndex(5, 4)) return ClickAction.GO_HOME;
        // The quest list is fetched again here, so paging forward is checked against the cache's
        // current size, not the size from the last rebuild.
        if (slotIndex == slotIndex(5, 8)) {
            int start = (page + 1) * 8;
            if (start < getAllQuests().size()) { page++; rebuild(); return ClickAction.REFRESH; }
        }
        return ClickAction.NONE;
    }

    public QuestCategory getCategory() { return category; }

    // ── ClickAction ───────────────────────────────────────────────────────────

    public static class ClickAction {
        /**
         * Result of a click: CLAIM carries the clicked quest, while the shared NONE, REFRESH and
         * GO_HOME constants carry a null quest.
         */
        public enum Type { NONE, REFRESH, CLAIM, GO_HOME }

        public static final ClickAction NONE    = new ClickAction(Type.NONE, null);
        public static final ClickAction REFRESH = new ClickAction(Type.REFRESH, null);
        public static final ClickAction GO_HOME = new ClickAction(Type.GO_HOME, null);

        public final Type  type;
        public final Quest quest;

        private ClickAction(Type type, Quest quest) { this.type = type; this.quest = quest; }

        public static ClickAction claim(Quest q) { return new ClickAction(Type.CLAIM, q); }
    }
}

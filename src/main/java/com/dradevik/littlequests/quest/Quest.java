package com.dradevik.littlequests.quest;

import java.util.List;

/**
 * Tiers are ordered by list position: the player's completed-tier count is used directly as the
 * index.
 */
public class Quest {

    public final String id;
    public final String itemDisplay;
    public final String description;
    public final QuestCategory category;
    public final List<QuestTier> tiers;

    public Quest(String id, String itemDisplay, String description, QuestCategory category, List<QuestTier> tiers) {
        this.id = id;
        this.itemDisplay = itemDisplay;
        this.description = description;
        this.category = category;
        this.tiers = tiers;
    }

    /**
     * Returns the tier the player is currently working on,
     * or null if all tiers are completed.
     * @param completedTiers number of tiers the player has completed (0, 1, 2, ...)
     */
    public QuestTier getCurrentTier(int completedTiers) {
        // Counts above tiers.size() also count as complete, so an empty tier list is complete at
        // 0. Negative counts fail in List.get.
        if (completedTiers >= tiers.size()) return null;
        return tiers.get(completedTiers);
    }

    /**
     * Returns true if the player has completed all tiers.
     * @param completedTiers number of tiers the player has completed
     */
    public boolean isFullyCompleted(int completedTiers) {
        // Agrees with getCurrentTier: true exactly when that returns null.
        return completedTiers >= tiers.size();
    }
}

/*
 * Holds one step of a quest: the requested item and amount, and the reward item, amount and coins.
 */
package com.dradevik.littlequests.quest;

public class QuestTier {

    public final int tierIndex;
    public final String itemRequested;
    public final int amountRequired;
    public final String rewardItem;
    public final int rewardAmount;
    public final int rewardCoins;

    /**
     * Tiers built with this constructor give no coin reward, since rewardCoins is passed on as 0.
     */
    public QuestTier(int tierIndex, String itemRequested, int amountRequired, String rewardItem, int rewardAmount) {
        this(tierIndex, itemRequested, amountRequired, rewardItem, rewardAmount, 0);
    }

    public QuestTier(int tierIndex, String itemRequested, int amountRequired, String rewardItem, int rewardAmount, int rewardCoins) {
        this.tierIndex = tierIndex;
        this.itemRequested = itemRequested;
        this.amountRequired = amountRequired;
        this.rewardItem = rewardItem;
        this.rewardAmount = rewardAmount;
        this.rewardCoins = rewardCoins;
    }
}

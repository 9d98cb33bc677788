/*
 * Describes a quest category and builds its icon item stack once in the constructor from an item
 * id string; equality and hashing go by the id alone.
 */
package com.dradevik.littlequests.quest;

import java.util.Objects;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class QuestCategory {

    public static final String DAILY_ID = "daily";
    public static final String REPEATABLE_ID = "repeatable";

    public final String id;
    public final String displayName;
    public final ItemStack icon;
    public final boolean isDaily;
    public final boolean isRepeatable;

    public QuestCategory(String id, String displayName, String iconItem, boolean isDaily, boolean isRepeatable) {
        this.id = id;
        this.displayName = displayName;
        this.isDaily = isDaily;
        this.isRepeatable = isRepeatable;
        // tryParse returns null instead of throwing on a malformed id, and only that case falls to
        // the barrier; a well-formed id is passed to the item registry as it stands.
        ResourceLocation rl = ResourceLocation.tryParse(iconItem);
        if (rl != null) {
            this.icon = new ItemStack(BuiltInRegistries.ITEM.get(rl));
        } else {
            // Fall back to a barrier icon when the icon id cannot be parsed.
            this.icon = Items.BARRIER.getDefaultInstance();
        }
    }

    public boolean isDaily() { return isDaily; }
    public boolean isRepeatable() { return isRepeatable; }

    @Override public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof QuestCategory that)) return false;
        // Name, flags and icon are ignored, so two categories with the same id but different flags
        // compare equal and hash alike.
        return Objects.equals(id, that.id);
    }

    @Override public int hashCode() { return Objects.hash(id); }
    @Override public String toString() { return "QuestCategory{id='" + id + "'}"; }
}

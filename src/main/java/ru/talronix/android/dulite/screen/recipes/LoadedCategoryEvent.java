/*
 * Immutable event that wraps a single Category, possibly null. Equality, hash code and text form
 * all come from that category, so two events are interchangeable whenever their categories are
 * equal.
 */
package ru.talronix.android.dulite.screen.recipes;

import kotlin.jvm.internal.Intrinsics;
import ru.talronix.android.dulite.data.db.entity.Category;

final class LoadedCategoryEvent {
    private final Category category;

    public LoadedCategoryEvent(Category category) {
        super();
        this.category = category;
    }

    public final Category getCategory() {
        return this.category;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;

        if(this == other) {
            result = true;
        }
        else {
            if(other instanceof LoadedCategoryEvent) {
                Category ownCategory = this.category;
                LoadedCategoryEvent that = (LoadedCategoryEvent)other;
                // Null-safe comparison: two null categories match, and a null on only one side
                // gives false without a NullPointerException.
                if(Intrinsics.areEqual(ownCategory, that.category)) {
                    result = true;
                    return result;
                }
            }

            result = false;
        }

        return result;
    }

    @Override
    public int hashCode() {
        Category ownCategory = this.category;
        // Returns 0 for a null category so hashing stays consistent with the null-tolerant equals
        // above.
        return (ownCategory != null ? ownCategory.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LoadedCategoryEvent(category=" + this.category + ")";
    }
}

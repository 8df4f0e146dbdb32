/*
 * Immutable event that wraps a list of Recipe entities, possibly null. Equals, hashCode and
 * toString depend only on that list, so events holding equal lists compare and hash the same.
 */
package ru.talronix.android.dulite.screen.recipes;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import ru.talronix.android.dulite.data.db.entity.Recipe;

final class LoadedFromSearchEvent {
    private final List<Recipe> recipes;

    public LoadedFromSearchEvent(List<Recipe> recipes) {
        super();
        this.recipes = recipes;
    }

    public final List<Recipe> getRecipes() {
        return this.recipes;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;

        if(this == other) {
            result = true;
        }
        else {
            if(other instanceof LoadedFromSearchEvent) {
                List<Recipe> ownRecipes = this.recipes;
                LoadedFromSearchEvent that = (LoadedFromSearchEvent)other;
                // Null on both sides counts as equal. A null on only one side yields false rather
                // than throwing.
                if(Intrinsics.areEqual(ownRecipes, that.recipes)) {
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
        List<Recipe> ownRecipes = this.recipes;
        // Uses 0 for a null list, which keeps equal events, including two with null lists, at the
        // same hash.
        return (ownRecipes != null ? ownRecipes.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LoadedFromSearchEvent(recipes=" + this.recipes + ")";
    }
}

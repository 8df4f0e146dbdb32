/*
 * Immutable event that pairs a list of Recipe entities with a filterable flag. Two events are
 * equal only when both the lists and the flags match. The hash code combines both values with the
 * usual 31 multiplier, so events that differ only in the flag get different hashes.
 */
package ru.talronix.android.dulite.screen.recipes;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import ru.talronix.android.dulite.data.db.entity.Recipe;

final class LoadedDefaultRecipesEvent {
    private final boolean filterable;
    private final List<Recipe> recipes;

    public LoadedDefaultRecipesEvent(List<Recipe> recipes, boolean filterable) {
        super();
        this.recipes = recipes;
        this.filterable = filterable;
    }

    public final List<Recipe> getRecipes() {
        return this.recipes;
    }

    public final boolean isFilterable() {
        return this.filterable;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;

        if(this == other) {
            result = true;
        }
        else {
            if(other instanceof LoadedDefaultRecipesEvent) {
                List<Recipe> ownRecipes = this.recipes;
                LoadedDefaultRecipesEvent that = (LoadedDefaultRecipesEvent)other;
                // Both parts must match: equal lists with different filterable flags make the
                // events unequal. A null list equals only another null list.
                if(Intrinsics.areEqual(ownRecipes, that.recipes) && this.filterable == that.filterable) {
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
        // The list hash is taken first, as 0 when the list is null, and scaled by 31 before the
        // flag is added.
        int hash = (ownRecipes != null ? ownRecipes.hashCode() : 0) * 0x1F;
        int filterableHash = this.filterable ? 1 : 0;

        // The flag adds 1 or 0. For example, a null list with filterable true gives 0*31+1 = 1,
        // and with filterable false gives 0.
        return (filterableHash + hash);
    }

    @Override
    public String toString() {
        return "LoadedDefaultRecipesEvent(recipes=" + this.recipes + ", isFilterable=" + this.filterable + ")";
    }
}

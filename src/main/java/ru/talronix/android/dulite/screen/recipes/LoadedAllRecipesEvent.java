/*
 * Immutable event that wraps a list of Recipe entities. Equality and hash code defer to the list,
 * so two events whose lists are equal under the List contract compare equal. A null list is
 * tolerated throughout.
 */
package ru.talronix.android.dulite.screen.recipes;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import ru.talronix.android.dulite.data.db.entity.Recipe;

final class LoadedAllRecipesEvent {
    private final List<Recipe> recipes;

    public LoadedAllRecipesEvent(List<Recipe> recipes) {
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
            if(other instanceof LoadedAllRecipesEvent) {
                List<Recipe> ownRecipes = this.recipes;
                LoadedAllRecipesEvent that = (LoadedAllRecipesEvent)other;
                // Intrinsics.areEqual counts two nulls as equal and otherwise calls equals on the
                // first list, so a null list on either side never throws here.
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
        // A null list hashes to 0, which agrees with equals treating two null lists as equal.
        return (ownRecipes != null ? ownRecipes.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LoadedAllRecipes(recipes=" + this.recipes + ")";
    }
}

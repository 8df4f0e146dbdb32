/*
 * Immutable event that carries a list of Recipe entities. Equality and hash code rest entirely on
 * that list, and null is accepted. Its text form begins with a LoadedFavoriteRecipes label
 * followed by the list.
 */
package ru.talronix.android.dulite.screen.recipes;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import ru.talronix.android.dulite.data.db.entity.Recipe;

final class LoadedFavoriteRecipesEvent {
    private final List<Recipe> recipes;

    public LoadedFavoriteRecipesEvent(List<Recipe> recipes) {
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
            if(other instanceof LoadedFavoriteRecipesEvent) {
                List<Recipe> ownRecipes = this.recipes;
                LoadedFavoriteRecipesEvent that = (LoadedFavoriteRecipesEvent)other;
                // areEqual accepts null on either side. Otherwise equality follows the list's own
                // equals, which compares elements in order.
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
        // A null list hashes to 0. Otherwise the list's hash is used, so lists with equal elements
        // in the same order hash alike.
        return (ownRecipes != null ? ownRecipes.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LoadedFavoriteRecipes(recipes=" + this.recipes + ")";
    }
}

/*
 * Immutable event that holds a list of Recipe entities. The class exposes no accessor, so the list
 * is reachable only through equals, hashCode and toString. Equality and hash follow the list and
 * allow null.
 */
package ru.talronix.android.dulite.screen.recipes;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import ru.talronix.android.dulite.data.db.entity.Recipe;

final class NavigationCloseScreenEvent {
    private final List<Recipe> recipes;

    /**
     * Stores the reference as given. Later changes to the caller's list therefore show up in
     * equals, hashCode and toString.
     */
    public NavigationCloseScreenEvent(List<Recipe> recipes) {
        super();
        this.recipes = recipes;
    }

    @Override
    public boolean equals(Object other) {
        boolean result;

        if(this == other) {
            result = true;
        }
        else {
            if(other instanceof NavigationCloseScreenEvent) {
                List<Recipe> ownRecipes = this.recipes;
                NavigationCloseScreenEvent that = (NavigationCloseScreenEvent)other;
                // Two null lists are equal. Otherwise the list's own equals decides.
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
        // Null maps to 0, in line with equals.
        return (ownRecipes != null ? ownRecipes.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "NavigationCloseScreenEvent(recipes=" + this.recipes + ")";
    }
}

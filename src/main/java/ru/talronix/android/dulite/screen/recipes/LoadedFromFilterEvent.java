/*
 * Immutable public event that holds a list of Recipe entities. Equality, hash code and text form
 * all derive from that list, which may be null. Two events built from equal lists are therefore
 * interchangeable as keys or in comparisons.
 */
package ru.talronix.android.dulite.screen.recipes;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import ru.talronix.android.dulite.data.db.entity.Recipe;

public final class LoadedFromFilterEvent {
    private final List<Recipe> recipes;

    public LoadedFromFilterEvent(List<Recipe> recipes) {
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
            if(other instanceof LoadedFromFilterEvent) {
                List<Recipe> ownRecipes = this.recipes;
                LoadedFromFilterEvent that = (LoadedFromFilterEvent)other;
                // Null-safe list comparison: both null means equal, and otherwise the comparison
                // goes through the list's equals.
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
        // Mirrors equals: 0 for null, otherwise the list's own hash, which depends on element
        // order.
        return (ownRecipes != null ? ownRecipes.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "LoadedFromFilterEvent(recipes=" + this.recipes + ")";
    }
}

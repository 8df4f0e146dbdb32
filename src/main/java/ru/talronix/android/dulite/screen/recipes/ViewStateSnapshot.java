/*
 * Immutable snapshot of the recipe screen state, with the same nine fields as ViewState plus copy
 * methods that produce a new snapshot with some fields replaced. copy takes every field
 * explicitly. copy$default takes a bit mask, so callers supply only the fields they change and the
 * rest come from the given state. Equality and hash cover all nine fields, while toString prints
 * only some of them and shows the recipe list as its size.
 */
package ru.talronix.android.dulite.screen.recipes;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import ru.talronix.android.dulite.data.db.entity.Category;
import ru.talronix.android.dulite.data.db.entity.Recipe;

public final class ViewStateSnapshot {
    private final Category category;
    private final boolean favourite;
    private final boolean filterable;
    private final boolean initialized;
    private final boolean navigateToCloseScreen;
    private final boolean navigationStackEmpty;
    private final List<Recipe> recipes;
    private final boolean search;
    private final long strictLevel;

    /**
     * Arguments are stored as given. The list and category are not copied, so later changes to the
     * caller's list show through this snapshot and its copies.
     */
    public ViewStateSnapshot(boolean initialized, List<Recipe> recipes, boolean search, boolean favourite, boolean filterable, long strictLevel, Category category, boolean navigateToCloseScreen, boolean navigationStackEmpty) {
        super();
        this.initialized = initialized;
        this.recipes = recipes;
        this.search = search;
        this.favourite = favourite;
        this.filterable = filterable;
        this.strictLevel = strictLevel;
        this.category = category;
        this.navigateToCloseScreen = navigateToCloseScreen;
        this.navigationStackEmpty = navigationStackEmpty;
    }

    // Each set bit of mask takes that value from the given state instead of the argument.
    public static ViewStateSnapshot copy$default(ViewStateSnapshot state, boolean initialized, List list, boolean search, boolean favourite, boolean filterable, long strictLevel, Category category, boolean navigateToCloseScreen, boolean navigationStackEmpty, int mask, Object unused) {
        boolean newInitialized = (((mask & 1)) != 0 ? state.initialized : initialized);
        List newRecipes = (((mask & 2)) != 0 ? state.recipes : list);
        boolean newSearch = (((mask & 4)) != 0 ? state.search : search);
        boolean newFavourite = (((mask & 8)) != 0 ? state.favourite : favourite);
        boolean newFilterable = (((mask & 16)) != 0 ? state.filterable : filterable);
        long newStrictLevel = (((mask & 0x20)) != 0 ? state.strictLevel : strictLevel);
        Category newCategory = (((mask & 0x40)) != 0 ? state.category : category);
        boolean newNavigateToCloseScreen = (((mask & 0x80)) != 0 ? state.navigateToCloseScreen : navigateToCloseScreen);
        boolean newNavigationStackEmpty = (((mask & 0x100)) != 0 ? state.navigationStackEmpty : navigationStackEmpty);
        // Delegates to copy, so both copy paths build the new snapshot through the same
        // constructor.
        return state.copy(newInitialized, newRecipes, newSearch, newFavourite, newFilterable, newStrictLevel, newCategory, newNavigateToCloseScreen, newNavigationStackEmpty);
    }

    /**
     * Never changes this snapshot. It returns a new one even when every argument equals the
     * current field.
     */
    public final ViewStateSnapshot copy(boolean initialized, List<Recipe> recipes, boolean search, boolean favourite, boolean filterable, long strictLevel, Category category, boolean navigateToCloseScreen, boolean navigationStackEmpty) {
        return new ViewStateSnapshot(initialized, recipes, search, favourite, filterable, strictLevel, category, navigateToCloseScreen, navigationStackEmpty);
    }

    /**
     * Compares all nine fields in constructor order. recipes and category go through
     * Intrinsics.areEqual, so nulls on both sides match.
     */
    @Override
    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof ViewStateSnapshot) {
                ViewStateSnapshot that = (ViewStateSnapshot)other;
                if(this.initialized == that.initialized
                        && Intrinsics.areEqual(this.recipes, that.recipes)
                        && this.search == that.search
                        && this.favourite == that.favourite
                        && this.filterable == that.filterable
                        && this.strictLevel == that.strictLevel
                        && Intrinsics.areEqual(this.category, that.category)
                        && this.navigateToCloseScreen == that.navigateToCloseScreen
                        && this.navigationStackEmpty == that.navigationStackEmpty) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    public final Category getCategory() {
        return this.category;
    }

    public final List<Recipe> getRecipes() {
        return this.recipes;
    }

    public final long getStrictLevel() {
        return this.strictLevel;
    }

    @Override
    public int hashCode() {
        int hash = (this.initialized ? 1 : 0) * 0x1F;
        List<Recipe> ownRecipes = this.recipes;
        hash = (hash + (ownRecipes != null ? ownRecipes.hashCode() : 0)) * 0x1F;
        hash = (hash + (this.search ? 1 : 0)) * 0x1F;
        hash = (hash + (this.favourite ? 1 : 0)) * 0x1F;
        hash = (hash + (this.filterable ? 1 : 0)) * 0x1F;
        long level = this.strictLevel;
        Category ownCategory = this.category;
        // Same 31-multiplier chain as ViewState. The level is folded as high XOR low 32 bits, then
        // the category hash is added, with 0 when the category is null.
        hash = ((hash + (int)(level ^ level >>> 32)) * 0x1F + (ownCategory != null ? ownCategory.hashCode() : 0)) * 0x1F;
        hash = (hash + (this.navigateToCloseScreen ? 1 : 0)) * 0x1F;
        return hash + (this.navigationStackEmpty ? 1 : 0);
    }

    public final boolean isFavourite() {
        return this.favourite;
    }

    public final boolean isFilterable() {
        return this.filterable;
    }

    public final boolean isInitialized() {
        return this.initialized;
    }

    public final boolean isNavigateToCloseScreen() {
        return this.navigateToCloseScreen;
    }

    public final boolean isNavigationStackEmpty() {
        return this.navigationStackEmpty;
    }

    public final boolean isSearch() {
        return this.search;
    }

    @Override
    public String toString() {
        // Prints initialized, search, favourite and category, and shows recipes only as a count in
        // brackets. For example, three recipes print as recipes=[3] and a null list as
        // recipes=[null].
        return "ViewStateEvent(isInitialized=" + this.initialized + ",recipes=[" + (this.recipes == null ? "null" : this.recipes.size()) + "]" + ",isSearch=" + this.search + ",isFavourite=" + this.favourite + ",category=" + this.category;
    }
}

/*
 * Immutable snapshot of the recipe list screen. It holds the recipes, search, favourite and
 * filterable flags, a long strict level, a category, and two navigation flags. All nine fields
 * take part in equals and hashCode. The class has no getters for initialized or
 * navigationStackEmpty, so those two are visible only through equality, hashing and toString.
 */
package ru.talronix.android.dulite.screen.recipes;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import ru.talronix.android.dulite.data.db.entity.Category;
import ru.talronix.android.dulite.data.db.entity.Recipe;

public final class ViewState {
    private final Category category;
    private final boolean favorite;
    private final boolean filterable;
    private final boolean initialized;
    /**
     * Set-or-clear flag with no accessor of its own in the shown form, but it is read through
     * getNavigateToCloseScreen.
     */
    private final boolean navigateToCloseScreen;
    private final boolean navigationStackEmpty;
    private final List<Recipe> recipes;
    private final boolean search;
    private final long strictLevel;

    /**
     * Parameter order here sets the field order that equals, hashCode and toString follow. The
     * list and category are stored by reference and are not copied.
     */
    public ViewState(boolean initialized, List<Recipe> recipes, boolean search, boolean favorite, boolean filterable, long strictLevel, Category category, boolean navigateToCloseScreen, boolean navigationStackEmpty) {
        super();
        this.initialized = initialized;
        this.recipes = recipes;
        this.search = search;
        this.favorite = favorite;
        this.filterable = filterable;
        this.strictLevel = strictLevel;
        this.category = category;
        this.navigateToCloseScreen = navigateToCloseScreen;
        this.navigationStackEmpty = navigationStackEmpty;
    }

    public final Category getCategory() {
        return this.category;
    }

    public final boolean getFavorite() {
        return this.favorite;
    }

    public final boolean getFilterable() {
        return this.filterable;
    }

    public final boolean getNavigateToCloseScreen() {
        return this.navigateToCloseScreen;
    }

    public final List<Recipe> getRecipes() {
        return this.recipes;
    }

    public final boolean getSearch() {
        return this.search;
    }

    public final long getStrictLevel() {
        return this.strictLevel;
    }

    /**
     * Checks the nine fields in constructor order and stops at the first mismatch. recipes and
     * category use Intrinsics.areEqual, so nulls on both sides match.
     */
    @Override
    public boolean equals(Object other) {
        if(this != other) {
            if(other instanceof ViewState) {
                ViewState that = (ViewState)other;
                if(this.initialized == that.initialized
                        && Intrinsics.areEqual(this.recipes, that.recipes)
                        && this.search == that.search
                        && this.favorite == that.favorite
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

    @Override
    public int hashCode() {
        // Each step adds a field's hash and multiplies by 31, in constructor order. For example,
        // with every flag false, null recipes and category, and level 0, the result is 0.
        int hash = (this.initialized ? 1 : 0) * 0x1F;
        List<Recipe> ownRecipes = this.recipes;
        hash = (hash + (ownRecipes != null ? ownRecipes.hashCode() : 0)) * 0x1F;
        hash = (hash + (this.search ? 1 : 0)) * 0x1F;
        hash = (hash + (this.favorite ? 1 : 0)) * 0x1F;
        hash = (hash + (this.filterable ? 1 : 0)) * 0x1F;
        long level = this.strictLevel;
        Category ownCategory = this.category;
        // Level folds as high XOR low 32 bits before the category hash is added. For example,
        // levels 1 and 0x100000000 both contribute 1, so those two states differ in equals but can
        // share a hash.
        hash = ((hash + (int)(level ^ level >>> 32)) * 0x1F + (ownCategory != null ? ownCategory.hashCode() : 0)) * 0x1F;
        hash = (hash + (this.navigateToCloseScreen ? 1 : 0)) * 0x1F;
        // The last field is added without a further multiply, so navigationStackEmpty changes the
        // result by exactly 0 or 1.
        return hash + (this.navigationStackEmpty ? 1 : 0);
    }

    @Override
    public String toString() {
        // Prints every field, including the full recipes list, so the text grows with the number
        // of recipes.
        return "ViewState(isInitialized=" + this.initialized + ", " + "recipes=" + this.recipes + ", " + "isSearch=" + this.search + ", " + "isFavorite=" + this.favorite + ", " + "isFilterable=" + this.filterable + ", " + "strictLevel=" + this.strictLevel + ", " + "category=" + this.category + ", " + "navigationToCloseScreen=" + this.navigateToCloseScreen + ", " + "isNavigationStackEmpty=" + this.navigationStackEmpty + ")";
    }
}

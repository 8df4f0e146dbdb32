/*
 * Supplies the view model provider with a RecipesViewModel built from a recipe repository, a
 * category id, search and favorites flags and a locale, all fixed when the factory is constructed.
 * Each create call makes a new view model from those same stored values.
 */
package ru.talronix.android.dulite.diet;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Locale;

import ru.talronix.android.dulite.data.db.daoimpl.RecipeRepository;
import ru.talronix.android.dulite.screen.recipes.RecipesViewModel;

public final class RecipesViewModelFactory implements ViewModelProvider.Factory
{
    private final RecipeRepository recipesRepository;
    private final long recipeCategoryId;
    private final boolean searchMode;
    private final boolean favoritesMode;
    private final Locale locale;

    public RecipesViewModelFactory(RecipeRepository recipesRepository,
                                   long recipeCategoryId, boolean searchMode,
                                   boolean favoritesMode, Locale locale)
    {
        this.recipesRepository = recipesRepository;
        this.recipeCategoryId = recipeCategoryId;
        this.searchMode = searchMode;
        this.favoritesMode = favoritesMode;
        this.locale = locale;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass)
    {
        // The class must match exactly, so a subclass of RecipesViewModel is rejected here and
        // reaches the AssertionError below.
        if (modelClass.equals(RecipesViewModel.class))
            //noinspection unchecked
            return (T) new RecipesViewModel(recipesRepository, recipeCategoryId, searchMode, favoritesMode, locale);
        throw new AssertionError("Unknown ViewModel class " + modelClass);
    }
}

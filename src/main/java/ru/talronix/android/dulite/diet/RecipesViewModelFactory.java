package ru.talronix.android.dulite.diet;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import java.util.Locale;

import ru.talronix.android.dulite.data.db.daoimpl.RecipeRepository;
import ru.talronix.android.dulite.screen.recipes.RecipesViewModel;

public final class RecipesViewModelFactory implements ViewModelProvider.Factory
{
    private final RecipeRepository recipesRepository;
    private final long startTime;
    private final boolean firstFlag;
    private final boolean secondFlag;
    private final Locale locale;

    /**
     * The two flags are passed on in the same positions. Swapping them at a call site still
     * compiles.
     */
    public RecipesViewModelFactory(RecipeRepository recipesRepository,
                                   long startTime, boolean firstFlag,
                                   boolean secondFlag, Locale locale)
    {
        this.recipesRepository = recipesRepository;
        this.startTime = startTime;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.locale = locale;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass)
    {
        // The class must match exactly. Every created RecipesViewModel gets the same stored
        // arguments.
        if (modelClass.equals(RecipesViewModel.class))
            //noinspection unchecked
            return (T) new RecipesViewModel(recipesRepository, startTime, firstFlag, secondFlag, locale);
        throw new AssertionError("Unknown ViewModel class " + modelClass);
    }
}

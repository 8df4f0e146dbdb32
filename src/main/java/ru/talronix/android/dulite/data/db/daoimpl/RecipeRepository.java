/*
 * Declares the recipe and category data operations. Reads return RxJava Flowable streams and
 * writes are void calls. The Locale-taking reads let an implementation choose a language-specific
 * query.
 */
package ru.talronix.android.dulite.data.db.daoimpl;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Locale;

import ru.talronix.android.dulite.data.db.dao.CategoryDao;
import ru.talronix.android.dulite.data.db.entity.Category;
import ru.talronix.android.dulite.data.db.entity.Recipe;

/**
 * Репозиторий для рецептов
 * */
public interface RecipeRepository {
    Flowable<List<CategoryDao.CategoryCounted>> getCategoryCounts();
    Flowable<Recipe> getRecipe(long recipeId);
    /**
     * strictLevel is passed through unchanged, and the locale picks which DAO query serves the
     * request.
     */
    Flowable<List<Recipe>> getRecipesByCategory(long categoryId, long strictLevel, Locale locale);
    /**
     * In the implementation, query reaches the DAO name search unchanged, and the locale only
     * picks between a Russian and a non-Russian search.
     */
    Flowable<List<Recipe>> searchRecipes(String query, Locale locale);
    Flowable<List<Recipe>> getAllRecipes(Locale locale);
    void saveRecipes(List<Recipe> recipes);
    void saveRecipe(Recipe recipe);
    Flowable<Category> getCategory(long categoryId);
    Flowable<List<Recipe>> getFeaturedRecipes(Locale locale);
    void saveCategories(List<Category> categories);
}

package ru.talronix.android.dulite.data.db.daoimpl;

import a.b.f_2;

import java.util.List;
import java.util.Locale;

import ru.talronix.android.dulite.data.db.dao.CategoryDao;
import ru.talronix.android.dulite.data.db.entity.Category;
import ru.talronix.android.dulite.data.db.entity.Recipe;

/**
 * Репозиторий для рецептов
 * */
public interface RecipeRepository {
    f_2<List<CategoryDao.CategoryCounted>> getCategoryCounts();
    f_2<Recipe> getRecipe(long recipeId);
    /**
     * page is passed through unchanged, and the locale picks which DAO query serves the request.
     */
    f_2<List<Recipe>> getRecipesByCategory(long categoryId, long page, Locale locale);
    f_2<List<Recipe>> searchRecipes(String query, Locale locale);
    f_2<List<Recipe>> getAllRecipes(Locale locale);
    void saveRecipes(List<Recipe> recipes);
    void saveRecipe(Recipe recipe);
    f_2<Category> getCategory(long categoryId);
    f_2<List<Recipe>> getFeaturedRecipes(Locale locale);
    void saveCategories(List<Category> categories);
}

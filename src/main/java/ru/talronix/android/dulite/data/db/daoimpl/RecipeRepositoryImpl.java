/*
 * Implements the recipe repository by forwarding each call to the recipe or category DAO taken
 * from the shared database object. Every Locale-taking method uses the same rule: a language code
 * equal to "ru", ignoring case, selects the Russian query, and any other language selects the
 * alternative. Reads return the DAO's Flowable untouched, and writes pass lists or single items
 * straight to insert calls.
 */
package ru.talronix.android.dulite.data.db.daoimpl;

import io.reactivex.Flowable;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.List;
import java.util.Locale;

import ru.talronix.android.dulite.data.db.HudelkaDatabase;
import ru.talronix.android.dulite.data.db.dao.CategoryDao;
import ru.talronix.android.dulite.data.db.entity.Category;
import ru.talronix.android.dulite.data.db.entity.Recipe;

public final class RecipeRepositoryImpl implements RecipeRepository {

    private final HudelkaDatabase database;

    public RecipeRepositoryImpl(HudelkaDatabase database) {
        Intrinsics.checkParameterIsNotNull(database, "database");
        this.database = database;
    }

    @Override
    public Flowable<List<CategoryDao.CategoryCounted>> getCategoryCounts() {
        return database.categoryDao().getCategoriesWithCount();
    }

    @Override
    public Flowable<Recipe> getRecipe(long recipeId) {
        return database.recipeDao().getById(recipeId);
    }

    @Override
    public Flowable<List<Recipe>> getRecipesByCategory(long categoryId, long strictLevel, Locale locale) {
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        // StringsKt.equals with ignoreCase true also matches "RU". Example: Locale("ru", "RU")
        // runs getRecipesByCategoryRu, while Locale.ENGLISH or Locale.GERMAN runs
        // getRecipesByCategoryEn. categoryId and strictLevel are passed on unchanged in both
        // branches.
        return StringsKt.equals(locale.getLanguage(), "ru", true)
                ? database.recipeDao().getRecipesByCategoryRu(categoryId, strictLevel)
                : database.recipeDao().getRecipesByCategoryEn(categoryId, strictLevel);
    }

    @Override
    public Flowable<List<Recipe>> searchRecipes(String query, Locale locale) {
        Intrinsics.checkParameterIsNotNull(query, "query");
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        // Query naming differs here: the Russian branch calls the unsuffixed getByName and every
        // other language calls getByNameEn.
        return StringsKt.equals(locale.getLanguage(), "ru", true)
                ? database.recipeDao().getByName(query)
                : database.recipeDao().getByNameEn(query);
    }

    @Override
    public Flowable<List<Recipe>> getAllRecipes(Locale locale) {
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        // The naming is reversed compared with the search: the Russian branch uses the Ru-suffixed
        // query, and the fallback uses the unsuffixed getAllRecipes. getFeaturedRecipes below
        // follows the same pattern.
        return StringsKt.equals(locale.getLanguage(), "ru", true)
                ? database.recipeDao().getAllRecipesRu()
                : database.recipeDao().getAllRecipes();
    }

    @Override
    public void saveRecipes(List<Recipe> recipes) {
        Intrinsics.checkParameterIsNotNull(recipes, "recipes");
        // The whole list goes to insertAll in a single DAO call. What happens to rows that already
        // exist is left to that DAO.
        database.recipeDao().insertAll(recipes);
    }

    @Override
    public void saveRecipe(Recipe recipe) {
        Intrinsics.checkParameterIsNotNull(recipe, "recipe");
        database.recipeDao().insert(recipe);
    }

    @Override
    public Flowable<Category> getCategory(long categoryId) {
        return database.categoryDao().getCategory(categoryId);
    }

    @Override
    public Flowable<List<Recipe>> getFeaturedRecipes(Locale locale) {
        Intrinsics.checkParameterIsNotNull(locale, "locale");
        return StringsKt.equals(locale.getLanguage(), "ru", true)
                ? database.recipeDao().getFeaturedRecipesRu()
                : database.recipeDao().getFeaturedRecipes();
    }

    @Override
    public void saveCategories(List<Category> categories) {
        Intrinsics.checkParameterIsNotNull(categories, "categories");
        // Categories are stored in bulk through one insertAll call, like saveRecipes does for
        // recipes.
        database.categoryDao().insertAll(categories);
    }
}

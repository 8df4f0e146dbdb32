/*
 * Declares recipe queries that return Flowables, with Ru and En variants for the full list,
 * featured recipes, the category filter and name search. It also declares a single insert and a
 * batch insert.
 */
package ru.talronix.android.dulite.data.db.dao;

import io.reactivex.Flowable;

import java.util.List;

import ru.talronix.android.dulite.data.db.entity.Recipe;

public interface RecipeDao {

    Flowable<List<Recipe>> getAllRecipes();

    Flowable<List<Recipe>> getAllRecipesRu();

    Flowable<List<Recipe>> getFeaturedRecipes();

    Flowable<Recipe> getById(long id);

    Flowable<List<Recipe>> getFeaturedRecipesRu();

    /**
     * Takes the same arguments as getRecipesByCategoryEn; only the results can differ.
     */
    Flowable<List<Recipe>> getRecipesByCategoryRu(long categoryId, long strictLevel);

    Flowable<List<Recipe>> getRecipesByCategoryEn(long categoryId, long strictLevel);

    Flowable<List<Recipe>> getByName(String query);

    Flowable<List<Recipe>> getByNameEn(String query);

    void insert(Recipe recipe);

    void insertAll(List<Recipe> list);
}

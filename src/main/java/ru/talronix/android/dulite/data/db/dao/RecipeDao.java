package ru.talronix.android.dulite.data.db.dao;

import java.util.List;

import ru.talronix.android.dulite.data.db.entity.Recipe;

public interface RecipeDao {

    a.b.f_2<List<Recipe>> getAll();

    a.b.f_2<List<Recipe>> getAllOrdered();

    a.b.f_2<List<Recipe>> getAllNamed();

    a.b.f_2<Recipe> getById(long id);

    a.b.f_2<List<Recipe>> getFavorites();

    /**
     * Takes the same arguments as getByCategoryAndDateDesc; only the results can differ.
     */
    a.b.f_2<List<Recipe>> getByCategoryAndDate(long categoryId, long timestamp);

    a.b.f_2<List<Recipe>> getByCategoryAndDateDesc(long categoryId, long timestamp);

    a.b.f_2<List<Recipe>> getByName(String query);

    a.b.f_2<List<Recipe>> getByNameEn(String query);

    void insert(Recipe recipe);

    void insertAll(List<Recipe> list);
}

/*
 * Serves RecipeDao over a Room database. Each query method binds its arguments into a pooled
 * RoomSQLiteQuery and wraps it in an RxRoom Flowable that reruns the statement whenever the recipe
 * table changes. List queries share createRecipeListFlowable, and getById builds its own
 * single-row variant. readRecipe turns the current cursor row into a Recipe by column name, so
 * every query must return all eleven recipe columns, which SELECT * does. Writes go through one
 * insertion adapter that binds a Recipe into an INSERT OR REPLACE, run inside a database
 * transaction.
 */
package ru.talronix.android.dulite.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.talronix.android.dulite.data.db.entity.Recipe;

/**
 * Recipe queries come in pairs: the Ru variant orders by the Russian name, the other one by
 * nameEn. A recipe fits a stage filter when its strictLevel is at least the chosen level (3 is
 * the attack, the strictest stage; 0 is the stabilization, which allows every recipe).
 */
public final class RecipeDaoImpl implements RecipeDao {
    /**
     * The one database that every query, every insert and the change tracking behind the Flowables
     * run on.
     */
    private final RoomDatabase __db;

    /**
     * Built once in the constructor and reused for every insert and insertAll call, so the insert
     * SQL is prepared through one adapter.
     */
    private final EntityInsertionAdapter __insertionAdapterOfRecipe;

    public RecipeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfRecipe = new EntityInsertionAdapter<Recipe>(__db) {
            public String createQuery() {
                // Recipe ids come from the asset, so a recipe saved again (for example as a
                // favourite) replaces its own row.
                return "INSERT OR REPLACE INTO `Recipe`(`id`,`name`,`ingredients`,`img`,`category`,`strictLevel`,`nameEn`,`ingredientsEn`,`descriptionEn`,`description`,`isFavorite`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            // Parameter positions 1 to 11 follow the column list in createQuery one to one, so a
            // column added or moved must change both places together. Nullable text fields bind
            // SQL NULL explicitly instead of passing null to bindString.
            public void bind(SupportSQLiteStatement stmt, Recipe value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getIngredients() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getIngredients());
                }
                if (value.getImg() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getImg());
                }
                // category and strictLevel come from primitive getters, so they are always bound
                // as numbers and never as NULL.
                stmt.bindLong(5, value.getCategory());
                stmt.bindLong(6, value.getStrictLevel());
                if (value.getNameEn() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getNameEn());
                }
                if (value.getIngredientsEn() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getIngredientsEn());
                }
                if (value.getDescriptionEn() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getDescriptionEn());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getDescription());
                }
                // Booleans are stored as 0/1.
                stmt.bindLong(11, value.isFavorite() ? 1 : 0);
            }
        };
    }

    @Override
    public Flowable<List<Recipe>> getAllRecipes() {
        final String _sql = "SELECT * FROM recipe ORDER BY nameEn";
        // The second argument of acquire is the number of ? placeholders in the SQL; it must match
        // the binds made before the statement runs, here none.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return createRecipeListFlowable(_statement);
    }

    @Override
    public Flowable<List<Recipe>> getAllRecipesRu() {
        final String _sql = "SELECT * FROM recipe ORDER BY name";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        return createRecipeListFlowable(_statement);
    }

    @Override
    public Flowable<List<Recipe>> getFeaturedRecipes() {
        final String _sql = "SELECT * FROM recipe WHERE isFavorite = ? ORDER BY nameEn";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // Binds 1 to isFavorite, matching the 0/1 the adapter stores, so only recipes saved with
        // isFavorite true come back.
        _statement.bindLong(1, 1);
        return createRecipeListFlowable(_statement);
    }

    @Override
    public Flowable<Recipe> getById(long id) {
        final String _sql = "SELECT * FROM recipe WHERE id = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        // The Flowable watches the whole recipe table, so it reruns the lookup after any write to
        // the table, not only after a change to this row.
        return RxRoom.createFlowable(__db, new String[]{"recipe"}, new Callable<Recipe>() {
            @Override
            public Recipe call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Recipe _result;
                    // No row for the id gives null, and the Flowable then emits nothing.
                    if (_cursor.moveToFirst()) {
                        _result = readRecipe(_cursor);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement is reused on every rerun of the query, so it cannot be released after
            // one call; it goes back to the RoomSQLiteQuery pool only when this callable is
            // garbage collected.
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<List<Recipe>> getFeaturedRecipesRu() {
        final String _sql = "SELECT * FROM recipe WHERE isFavorite = ? ORDER BY name";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, 1);
        return createRecipeListFlowable(_statement);
    }

    @Override
    public Flowable<List<Recipe>> getRecipesByCategoryRu(long categoryId, long strictLevel) {
        // Example: categoryId 4 with strictLevel 2 returns the recipes of category 4 whose
        // strictLevel is 2 or 3, while strictLevel 0 returns the whole category.
        final String _sql = "SELECT * FROM recipe WHERE category = ? AND strictLevel >= ? ORDER BY name";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, categoryId);
        _statement.bindLong(2, strictLevel);
        return createRecipeListFlowable(_statement);
    }

    @Override
    public Flowable<List<Recipe>> getRecipesByCategoryEn(long categoryId, long strictLevel) {
        final String _sql = "SELECT * FROM recipe WHERE category = ? AND strictLevel >= ? ORDER BY nameEn";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, categoryId);
        _statement.bindLong(2, strictLevel);
        return createRecipeListFlowable(_statement);
    }

    @Override
    public Flowable<List<Recipe>> getByName(String query) {
        // The text is matched anywhere in the name.
        final String _sql = "SELECT * FROM recipe WHERE name LIKE '%' || ? || '%' ORDER BY name";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        // A null query binds NULL, which makes '%' || ? || '%' NULL, so LIKE matches no row; an
        // empty string gives '%%' and matches every recipe with a non-null name. Any % or _ in the
        // text act as wildcards too. SQLite's LIKE ignores case only for ASCII letters, so
        // Cyrillic text matches case-sensitively.
        if (query == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, query);
        }
        return createRecipeListFlowable(_statement);
    }

    @Override
    public Flowable<List<Recipe>> getByNameEn(String query) {
        final String _sql = "SELECT * FROM recipe WHERE nameEn LIKE '%' || ? || '%' ORDER BY nameEn";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (query == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, query);
        }
        return createRecipeListFlowable(_statement);
    }

    @Override
    public void insert(Recipe recipe) {
        // setTransactionSuccessful is reached only when the insert did not throw; endTransaction
        // then commits, and otherwise rolls the write back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfRecipe.insert(recipe);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertAll(List<Recipe> list) {
        // The whole list goes in one transaction, so a failing row leaves none of them saved.
        __db.beginTransaction();
        try {
            // Every element is written through the same adapter statement, each replacing any row
            // with its id, as a single insert does.
            __insertionAdapterOfRecipe.insert(list);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs the bound statement on every change of the recipe table. The list is never null; it is
     * empty when no row matches.
     */
    private Flowable<List<Recipe>> createRecipeListFlowable(final RoomSQLiteQuery _statement) {
        return RxRoom.createFlowable(__db, new String[]{"recipe"}, new Callable<List<Recipe>>() {
            @Override
            public List<Recipe> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    // getCount sizes the list to the number of matched rows up front.
                    final List<Recipe> _result = new ArrayList<Recipe>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits each row
                    // exactly once and stops after the last.
                    while (_cursor.moveToNext()) {
                        _result.add(readRecipe(_cursor));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            protected void finalize() {
                _statement.release();
            }
        });
    }

    /**
     * Column indexes are looked up by name on each call, so column order in the query does not
     * matter, but a missing column throws. The argument order must follow the Recipe constructor,
     * and isFavorite is true for any non-zero value.
     */
    private static Recipe readRecipe(Cursor _cursor) {
        final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
        final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
        final int _cursorIndexOfIngredients = _cursor.getColumnIndexOrThrow("ingredients");
        final int _cursorIndexOfImg = _cursor.getColumnIndexOrThrow("img");
        final int _cursorIndexOfCategory = _cursor.getColumnIndexOrThrow("category");
        final int _cursorIndexOfStrictLevel = _cursor.getColumnIndexOrThrow("strictLevel");
        final int _cursorIndexOfNameEn = _cursor.getColumnIndexOrThrow("nameEn");
        final int _cursorIndexOfIngredientsEn = _cursor.getColumnIndexOrThrow("ingredientsEn");
        final int _cursorIndexOfDescriptionEn = _cursor.getColumnIndexOrThrow("descriptionEn");
        final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
        final int _cursorIndexOfIsFavorite = _cursor.getColumnIndexOrThrow("isFavorite");
        return new Recipe(_cursor.getLong(_cursorIndexOfId),
                _cursor.getString(_cursorIndexOfName),
                _cursor.getString(_cursorIndexOfIngredients),
                _cursor.getString(_cursorIndexOfImg),
                _cursor.getLong(_cursorIndexOfCategory),
                _cursor.getLong(_cursorIndexOfStrictLevel),
                _cursor.getString(_cursorIndexOfNameEn),
                _cursor.getString(_cursorIndexOfIngredientsEn),
                _cursor.getString(_cursorIndexOfDescriptionEn),
                _cursor.getString(_cursorIndexOfDescription),
                _cursor.getInt(_cursorIndexOfIsFavorite) != 0);
    }
}

/*
 * Implements CategoryDao on a RoomDatabase. Each read wraps a SQL query in a Callable passed to
 * RxRoom.createFlowable, which runs the query again whenever one of the listed tables changes.
 * Each read method acquires and binds its RoomSQLiteQuery once, when the method is called. Every
 * emission reuses that statement, and it is released only when the Callable is finalized. Every
 * cursor is closed in finally after its mapping pass, and insertAll writes through an insertion
 * adapter inside a transaction.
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

import ru.talronix.android.dulite.data.db.entity.Category;

public final class CategoryDaoImpl implements CategoryDao {
    private final RoomDatabase __db;

    /**
     * A raw-typed adapter that holds the INSERT text and the binding for Category rows. insertAll
     * reuses it for every element of a list.
     */
    private final EntityInsertionAdapter __insertionAdapterOfCategory;

    public CategoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // Under INSERT OR REPLACE, a conflicting row is replaced instead of making the insert
        // fail. A null name or nameEn is bound as SQL NULL rather than as a string.
        this.__insertionAdapterOfCategory = new EntityInsertionAdapter<Category>(__db) {
            public String createQuery() {
                return "INSERT OR REPLACE INTO `Category`(`id`,`name`,`nameEn`) VALUES (?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, Category value) {
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getNameEn() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getNameEn());
                }
            }
        };
    }

    @Override
    public Flowable<List<CategoryCounted>> getCategoriesWithCount() {
        // The LEFT JOIN keeps categories that have no recipes. count(recipe.category) skips the
        // NULLs the join produces for them, so such a category gets recipesCount 0, not 1. A
        // category referenced by three recipes gets 3.
        final String _sql = "SELECT category.*, count(recipe.category) as recipesCount FROM category LEFT JOIN recipe ON (recipe.category = category.id) GROUP BY category.id";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Both tables are observed because the count changes when either categories or recipes
        // change.
        return RxRoom.createFlowable(__db, new String[]{"category","recipe"}, new Callable<List<CategoryCounted>>() {
            @Override
            public List<CategoryCounted> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfNameEn = _cursor.getColumnIndexOrThrow("nameEn");
                    final int _cursorIndexOfRecipesCount = _cursor.getColumnIndexOrThrow("recipesCount");
                    final List<CategoryCounted> _result = new ArrayList<CategoryCounted>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final CategoryCounted _item;
                        final Category category;
                        final long id;
                        final String name;
                        final String nameEn;
                        final long recipesCount;
                        // A category object is left null only when id, name and nameEn are all
                        // NULL. A row with only some NULL columns is still mapped into a Category.
                        if (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName) && _cursor.isNull(_cursorIndexOfNameEn)) {
                            category = null;
                        } else {
                            id = _cursor.getLong(_cursorIndexOfId);
                            name = _cursor.getString(_cursorIndexOfName);
                            nameEn = _cursor.getString(_cursorIndexOfNameEn);
                            category = new Category(id,name,nameEn);
                        }
                        // The count is read for every row, whether or not a Category was built.
                        recipesCount = _cursor.getLong(_cursorIndexOfRecipesCount);
                        _item = new CategoryCounted(category,recipesCount);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The statement is released on finalization, not after each query, because every
            // re-emission queries the same bound statement again.
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<Category> getCategory(long id) {
        final String _sql = "SELECT * FROM category WHERE id = ?";
        // The id is bound once here, so every emission of the returned Flowable looks up this same
        // id.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        _statement.bindLong(1, id);
        return RxRoom.createFlowable(__db, new String[]{"category"}, new Callable<Category>() {
            @Override
            public Category call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
                    final int _cursorIndexOfNameEn = _cursor.getColumnIndexOrThrow("nameEn");
                    final Category _result;
                    // Only the first row is read. When no category has this id, call returns null
                    // instead of a Category.
                    if(_cursor.moveToFirst()) {
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final String _tmpNameEn;
                        _tmpNameEn = _cursor.getString(_cursorIndexOfNameEn);
                        _result = new Category(_tmpId,_tmpName,_tmpNameEn);
                    } else {
                        _result = null;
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

    @Override
    public void insertAll(List<Category> list) {
        // If the insert throws, setTransactionSuccessful() is skipped, but endTransaction() still runs in finally.
        __db.beginTransaction();
        try {
            __insertionAdapterOfCategory.insert(list);
            // endTransaction commits only if setTransactionSuccessful was reached. So the whole
            // list is committed together or not at all.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}

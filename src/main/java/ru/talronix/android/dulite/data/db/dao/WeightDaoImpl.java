/*
 * Implements WeightDao on a RoomDatabase, storing each Weight as a date encoded by
 * MyDietDayConverter together with a double value. Reads wrap SELECT queries in RxRoom Flowables
 * that observe the weight table and decode dates back through the same converter. Inserts and
 * deleteAll run inside transactions. One converter instance is used by the insert binding, the
 * getByDay parameter and both read mappings. Changing its encoding therefore changes how every
 * stored and queried date is compared.
 */
package ru.talronix.android.dulite.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.talronix.android.dulite.data.db.entity.MyDietDayConverter;
import ru.talronix.android.dulite.data.db.entity.Weight;
import ru.talronix.android.dulite.model.MyDietDay;

public final class WeightDaoImpl implements WeightDao {
    private final RoomDatabase __db;

    /**
     * Field initializers run before the constructor body, so this converter already exists when
     * the adapter's bind method uses it.
     */
    private final MyDietDayConverter __myDietDayConverter = new MyDietDayConverter();

    private final EntityInsertionAdapter __insertionAdapterOfWeight;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public WeightDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWeight = new EntityInsertionAdapter<Weight>(__db) {
            public String createQuery() {
                // Under INSERT OR REPLACE, a row that conflicts with a stored one replaces it
                // instead of making the insert fail.
                return "INSERT OR REPLACE INTO `Weight`(`date`,`weightValue`) VALUES (?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, Weight value) {
                // The date is stored as the converter's long. getByDay compares with = against
                // that same encoding, so both sides must go through toTimestamp.
                stmt.bindLong(1, __myDietDayConverter.toTimestamp(value.getDate()));
                stmt.bindDouble(2, value.getWeightValue());
            }
        };
        // The DELETE text is held in one shared statement. deleteAll borrows it with acquire and
        // returns it with release.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            public String createQuery() {
                final String _query = "DELETE FROM weight";
                return _query;
            }
        };
    }

    @Override
    public Flowable<List<Weight>> getAll() {
        final String _sql = "SELECT * FROM weight";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Observing weight makes any insert or deleteAll emit the whole table again.
        return RxRoom.createFlowable(__db, new String[]{"weight"}, new Callable<List<Weight>>() {
            @Override
            public List<Weight> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    final int _cursorIndexOfWeightValue = _cursor.getColumnIndexOrThrow("weightValue");
                    final List<Weight> _result = new ArrayList<Weight>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Weight _item;
                        final MyDietDay _tmpDate;
                        final long _tmp;
                        _tmp = _cursor.getLong(_cursorIndexOfDate);
                        // The stored long is decoded back into a MyDietDay, so each Weight carries
                        // the day rather than the raw number.
                        _tmpDate = __myDietDayConverter.fromTimestamp(_tmp);
                        final double _tmpWeightValue;
                        _tmpWeightValue = _cursor.getDouble(_cursorIndexOfWeightValue);
                        _item = new Weight(_tmpDate,_tmpWeightValue);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            protected void finalize() {
                // The statement is released on finalization, not per query, because every
                // re-emission runs it again.
                _statement.release();
            }
        });
    }

    @Override
    public Flowable<List<Weight>> getByDay(MyDietDay day) {
        final String _sql = "SELECT * FROM weight WHERE date = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        final long _tmp;
        // The day is encoded once, when getByDay is called. The Flowable keeps matching that
        // single encoded value on every emission.
        _tmp = __myDietDayConverter.toTimestamp(day);
        _statement.bindLong(1, _tmp);
        return RxRoom.createFlowable(__db, new String[]{"weight"}, new Callable<List<Weight>>() {
            @Override
            public List<Weight> call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    final int _cursorIndexOfWeightValue = _cursor.getColumnIndexOrThrow("weightValue");
                    final List<Weight> _result = new ArrayList<Weight>(_cursor.getCount());
                    // Any number of rows may match. The list is empty when no weight has this
                    // date.
                    while(_cursor.moveToNext()) {
                        final Weight _item;
                        final MyDietDay _tmpDate;
                        final long _tmp_1;
                        _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
                        _tmpDate = __myDietDayConverter.fromTimestamp(_tmp_1);
                        final double _tmpWeightValue;
                        _tmpWeightValue = _cursor.getDouble(_cursorIndexOfWeightValue);
                        _item = new Weight(_tmpDate,_tmpWeightValue);
                        _result.add(_item);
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
    public void insertAll(List<Weight> weights) {
        __db.beginTransaction();
        try {
            // The whole list goes into one transaction, so a failure partway leaves none of it
            // committed.
            __insertionAdapterOfWeight.insert(weights);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(Weight weight) {
        __db.beginTransaction();
        try {
            // A single insert still gets its own transaction, and endTransaction commits it only
            // when it was marked successful.
            __insertionAdapterOfWeight.insert(weight);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is taken before the block. It is passed back to the delete adapter in
        // finally after endTransaction(), even if executing it throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // The statement removes every row of weight. The row count it returns is not used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }
}

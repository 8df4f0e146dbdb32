package ru.talronix.android.dulite.data.db.dao;

import android.database.Cursor;

import androidx.k.i;
import androidx.k.j;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import ru.talronix.android.dulite.data.db.entity.MyDietDayConverter;
import ru.talronix.android.dulite.data.db.entity.Weight;
import ru.talronix.android.dulite.model.MyDietDay;

public final class WeightDaoImpl implements WeightDao {
    private final androidx.k.e_2 __db;

    /**
     * One converter serves both binding and reading, so a stored date and a queried day map to the
     * same long.
     */
    private final MyDietDayConverter __myDietDayConverter = new MyDietDayConverter();

    private final androidx.k.b_2 __insertionAdapterOfWeight;

    private final j __deleteAdapterOfWeight;

    public WeightDaoImpl(androidx.k.e_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfWeight = new androidx.k.b_2<Weight>(__db) {
            public String a() {
                // OR REPLACE lets a conflicting row be overwritten instead of failing the insert.
                return "INSERT OR REPLACE INTO `Weight`(`date`,`weightValue`) VALUES (?,?)";
            }

            public void a(androidx.l.a.f_2 stmt, Weight value) {
                // The date is stored as the converter's long. getByDay compares with = against
                // that same encoding, so both sides must go through dayToLong.
                stmt.a(1, __myDietDayConverter.dayToLong(value.getDate()));
                stmt.a(2, value.getWeightValue());
            }
        };
        this.__deleteAdapterOfWeight = new j(__db) {
            public String a() {
                // No WHERE clause: every weight row is removed.
                final String _query = "DELETE FROM weight";
                return _query;
            }
        };
    }

    @Override
    public a.b.f_2<List<Weight>> getAll() {
        final String _sql = "SELECT * FROM weight";
        final androidx.k.h _statement = androidx.k.h.a(_sql, 0);
        return i.a(__db, new String[]{"weight"}, new Callable<List<Weight>>() {
            @Override
            public List<Weight> call() throws Exception {
                final Cursor _cursor = __db.a(_statement);
                try {
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    final int _cursorIndexOfWeightValue = _cursor.getColumnIndexOrThrow("weightValue");
                    // The result list is never null; it is empty when the table has no rows.
                    final List<Weight> _result = new ArrayList<Weight>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Weight _item;
                        final MyDietDay _tmpDate;
                        final long _tmp;
                        _tmp = _cursor.getLong(_cursorIndexOfDate);
                        // Stored longs are turned back into days with the same converter that
                        // wrote them.
                        _tmpDate = __myDietDayConverter.longToDay(_tmp);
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
                _statement.a();
            }
        });
    }

    @Override
    public a.b.f_2<List<Weight>> getByDay(MyDietDay day) {
        final String _sql = "SELECT * FROM weight WHERE date = ?";
        final androidx.k.h _statement = androidx.k.h.a(_sql, 1);
        final long _tmp;
        // The day is converted once, when getByDay is called, and bound before the query is handed
        // out.
        _tmp = __myDietDayConverter.dayToLong(day);
        _statement.a(1, _tmp);
        return i.a(__db, new String[]{"weight"}, new Callable<List<Weight>>() {
            @Override
            public List<Weight> call() throws Exception {
                final Cursor _cursor = __db.a(_statement);
                try {
                    final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
                    final int _cursorIndexOfWeightValue = _cursor.getColumnIndexOrThrow("weightValue");
                    final List<Weight> _result = new ArrayList<Weight>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Weight _item;
                        final MyDietDay _tmpDate;
                        final long _tmp_1;
                        _tmp_1 = _cursor.getLong(_cursorIndexOfDate);
                        _tmpDate = __myDietDayConverter.longToDay(_tmp_1);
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
                _statement.a();
            }
        });
    }

    @Override
    public void insertAll(List<Weight> weights) {
        __db.f();
        try {
            __insertionAdapterOfWeight.a(weights);
            __db.i();
        } finally {
            __db.g();
        }
    }

    @Override
    public void insert(Weight weight) {
        __db.f();
        try {
            __insertionAdapterOfWeight.a(weight);
            __db.i();
        } finally {
            __db.g();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is taken before the block. It is passed back to the delete adapter in
        // finally after g(), even if executing it throws.
        final androidx.l.a.f_2 _stmt = __deleteAdapterOfWeight.c();
        __db.f();
        try {
            _stmt.a();
            __db.i();
        } finally {
            __db.g();
            __deleteAdapterOfWeight.a(_stmt);
        }
    }
}

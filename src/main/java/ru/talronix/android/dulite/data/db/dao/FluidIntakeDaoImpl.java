/*
 * Implements FluidIntakeDao on a RoomDatabase. getTotalVolume wraps a SUM query in an RxRoom
 * Flowable that runs again when the FluidIntake table changes. insert writes one row through an
 * insertion adapter inside a transaction. The query's arguments are bound once per getTotalVolume
 * call, and the statement is released only when its Callable is finalized.
 */
package ru.talronix.android.dulite.data.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Flowable;

import java.util.concurrent.Callable;

import ru.talronix.android.dulite.data.db.entity.FluidIntake;

public final class FluidIntakeDaoImpl implements FluidIntakeDao {
    private final RoomDatabase __db;

    private final EntityInsertionAdapter __insertionAdapterOfFluidIntake;

    public FluidIntakeDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFluidIntake = new EntityInsertionAdapter<FluidIntake>(__db) {
            public String createQuery() {
                // nullif(?, 0) passes NULL in place of an id of 0. Any other id is written as
                // given, and a conflicting row is replaced.
                return "INSERT OR REPLACE INTO `FluidIntake`(`id`,`intakeTime`,`intakeVolume`,`fluidType`) VALUES (nullif(?, 0),?,?,?)";
            }

            public void bind(SupportSQLiteStatement stmt, FluidIntake value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getIntakeTime());
                stmt.bindLong(3, value.getIntakeVolume());
                stmt.bindLong(4, value.getFluidType());
            }
        };
    }

    @Override
    public Flowable<Integer> getTotalVolume(long intakeTime, int type) {
        // intakeTime must match exactly; this is not a range query. SUM over no rows yields NULL,
        // which is read as 0.
        final String _sql = "SELECT SUM(intakeVolume) FROM FluidIntake WHERE intakeTime = ? AND fluidType = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        _statement.bindLong(1, intakeTime);
        _statement.bindLong(2, type);
        // Only FluidIntake is observed, so each insert makes the total be computed and emitted
        // again.
        return RxRoom.createFlowable(__db, new String[]{"FluidIntake"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = __db.query(_statement);
                try {
                    final Integer _result;
                    // With no matching intake the day's total is 0.
                    if(_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        // For example, two intakes of 250 and 300 with the same time and type give
                        // 550.
                        _result = _cursor.getInt(0);
                    } else {
                        _result = 0;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            protected void finalize() {
                // The statement is released on finalization rather than per query, since later
                // emissions query it again.
                _statement.release();
            }
        });
    }

    @Override
    public void insert(FluidIntake fluidIntake) {
        // A failing insert skips setTransactionSuccessful(), and endTransaction() still runs.
        __db.beginTransaction();
        try {
            __insertionAdapterOfFluidIntake.insert(fluidIntake);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}

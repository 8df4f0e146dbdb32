package ru.talronix.android.dulite.data.db.dao;

import android.database.Cursor;

import androidx.k.i;

import java.util.concurrent.Callable;

import ru.talronix.android.dulite.data.db.entity.FluidIntake;

public final class FluidIntakeDaoImpl implements FluidIntakeDao {
    private final androidx.k.e_2 __db;

    private final androidx.k.b_2 __insertionAdapterOfFluidIntake;

    public FluidIntakeDaoImpl(androidx.k.e_2 __db) {
        this.__db = __db;
        this.__insertionAdapterOfFluidIntake = new androidx.k.b_2<FluidIntake>(__db) {
            public String a() {
                // nullif turns an id of 0 into NULL, so a fresh FluidIntake with id 0 is never
                // written with 0 as its id.
                return "INSERT OR REPLACE INTO `FluidIntake`(`id`,`intakeTime`,`intakeVolume`,`fluidType`) VALUES (nullif(?, 0),?,?,?)";
            }

            public void a(androidx.l.a.f_2 stmt, FluidIntake value) {
                stmt.a(1, value.getId());
                stmt.a(2, value.getIntakeTime());
                stmt.a(3, value.getIntakeVolume());
                stmt.a(4, value.getFluidType());
            }
        };
    }

    @Override
    public a.b.f_2<Integer> getTotalVolume(long intakeTime, int type) {
        // intakeTime must match exactly; this is not a range query. SUM over no rows yields NULL,
        // not 0.
        final String _sql = "SELECT SUM(intakeVolume) FROM FluidIntake WHERE intakeTime = ? AND fluidType = ?";
        final androidx.k.h _statement = androidx.k.h.a(_sql, 2);
        _statement.a(1, intakeTime);
        _statement.a(2, type);
        return i.a(__db, new String[]{"FluidIntake"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = __db.a(_statement);
                try {
                    final Integer _result;
                    // With no matching intake the result is null rather than 0, so callers must
                    // handle null before unboxing.
                    if(_cursor.moveToFirst() && !_cursor.isNull(0)) {
                        _result = _cursor.getInt(0);
                    } else {
                        _result = null;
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
    public void insert(FluidIntake fluidIntake) {
        // A failing insert skips i(), and g() still runs.
        __db.f();
        try {
            __insertionAdapterOfFluidIntake.a(fluidIntake);
            __db.i();
        } finally {
            __db.g();
        }
    }
}

/*
 * Thin pass-through over the database's fluid intake DAO. Reads return the DAO's Flowable of total
 * volume unchanged, and writes insert a single record with no caching or conversion in between.
 */
package ru.talronix.android.dulite.data.db.daoimpl;

import io.reactivex.Flowable;

import kotlin.jvm.internal.Intrinsics;

import ru.talronix.android.dulite.data.db.HudelkaDatabase;
import ru.talronix.android.dulite.data.db.entity.FluidIntake;

/**
 * Репозиторий потребления жидкости
 * */
public final class FluidIntakeRepository {

    private final HudelkaDatabase database;

    public FluidIntakeRepository(HudelkaDatabase database) {
        Intrinsics.checkParameterIsNotNull(database, "database");
        this.database = database;
    }

    /**
     * Both arguments go to getTotalVolume as given, so how intakeTime and fluidType are matched is
     * decided by that query.
     */
    public final Flowable<Integer> getTotalIntakeVolume(long intakeTime, int fluidType) {
        return database.fluidIntakeDao().getTotalVolume(intakeTime, fluidType);
    }

    public final void saveIntake(FluidIntake intake) {
        Intrinsics.checkParameterIsNotNull(intake, "intake");
        database.fluidIntakeDao().insert(intake);
    }
}

/*
 * Declares a reactive volume total per time and fluid type, plus a single insert.
 */
package ru.talronix.android.dulite.data.db.dao;

import io.reactivex.Flowable;

import ru.talronix.android.dulite.data.db.entity.FluidIntake;

public interface FluidIntakeDao {

    Flowable<Integer> getTotalVolume(long intakeTime, int type);

    void insert(FluidIntake fluidIntake);
}

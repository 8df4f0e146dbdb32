/*
 * Adapts the repository interface onto the DAO obtained from the database. Each method rejects a
 * null argument, unpacks model objects into plain values and forwards them to a single DAO call.
 * The DAO is fetched once in the constructor and reused by every method.
 */
package ru.talronix.android.dulite.data.repository;

import io.reactivex.Flowable;

import kotlin.jvm.internal.Intrinsics;

import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.data.db.DietConfigDao;
import ru.talronix.android.dulite.data.db.HudelkaDatabase;
import ru.talronix.android.dulite.model.AlterationDay;
import ru.talronix.android.dulite.model.AlterationDayType;
import ru.talronix.android.dulite.model.FixationDay;
import ru.talronix.android.dulite.model.Weekday;

public final class DietConfigRepositoryImpl implements DietConfigRepository {

    private final DietConfigDao dao;


    @Override
    public long save(DietConfiguration DietConfiguration) {
        // save and insert behave identically. A null argument throws with the parameter name
        // "config" before the DAO is reached.
        Intrinsics.checkParameterIsNotNull(DietConfiguration, "config");
        return dao.insert(DietConfiguration);
    }


    @Override
    public Flowable<DietConfiguration> getById(long id) {
        return dao.getById(id);
    }


    @Override
    public long insert(DietConfiguration DietConfiguration) {
        Intrinsics.checkParameterIsNotNull(DietConfiguration, "config");
        return dao.insert(DietConfiguration);
    }


    @Override
    public void updateFixationDay(long id, FixationDay fixationDay) {
        Intrinsics.checkParameterIsNotNull(fixationDay, "config");
        // The three FixationDay values map in order onto proteinDay, celebratingDinner1 and
        // celebratingDinner2.
        dao.updateFixationDay(id, fixationDay.getProteinDay(), fixationDay.getCelebratingDinner1(), fixationDay.getCelebratingDinner2());
    }


    @Override
    public void updateTypeOfDay(long id, AlterationDay alterationDay) {
        Intrinsics.checkParameterIsNotNull(alterationDay, "config");
        DietConfigDao dietConfigDao = dao;
        AlterationDayType type = alterationDay.getType();
        // A null day type throws here, so the DAO never receives one.
        Intrinsics.checkExpressionValueIsNotNull(type, "config.typeOfDay");
        // The day index is stored as the current rhythm and the timestamp as the rhythm's start
        // date.
        dietConfigDao.updateTypeOfDay(id, type, alterationDay.getDayIndex(), alterationDay.getTimestamp());
    }


    @Override
    public void updateStabilizationDay(long id, Weekday startDay) {
        Intrinsics.checkParameterIsNotNull(startDay, "config");
        // The weekday reaches the DAO only as its integer value.
        dao.updateStabilizationDay(id, startDay.getValue());
    }

    public DietConfigRepositoryImpl(HudelkaDatabase db) {
        Intrinsics.checkParameterIsNotNull(db, "db");
        this.dao = db.dietDao();
    }

}

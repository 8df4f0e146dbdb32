package ru.talronix.android.dulite.data.db;

import io.reactivex.Flowable;

import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.model.AlterationDayType;

/**
 * Each update method writes a subset of columns of the diet configuration row that has the given
 * id.
 */
public interface DietConfigDao {

    /**
     * Найти конфигурацию диеты по идентификатору
     *
     * @param id идентификатор конфигурации диеты
     * @return конфигурация диеты
     */
    Flowable<DietConfiguration> getById(long id);

    /**
     * Добавить запись конфигурации диеты
     *
     * @param config конфигурация диеты
     */
    long insert(DietConfiguration config);

    /**
     * Stores the stabilization protein day for the configuration with the given id.
     */
    void updateStabilizationDay(long id, final int proteinDay);

    /**
     * Writes the three fixation values for the configuration with the given id.
     */
    void updateFixationDay(long id, final int proteinDay, final int celebratingDinner1, int celebratingDinner2);

    /**
     * Обновить день альтернации
     */
    void updateTypeOfDay(long id, final AlterationDayType currentDay, final int currentRhythm, final long startDateOfRhythm);

}

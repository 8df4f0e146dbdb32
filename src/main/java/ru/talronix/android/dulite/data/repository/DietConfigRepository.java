package ru.talronix.android.dulite.data.repository;

import io.reactivex.Flowable;

import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.model.AlterationDay;
import ru.talronix.android.dulite.model.FixationDay;
import ru.talronix.android.dulite.model.Weekday;

/**
 * Интерфейс для текущей конфигурации диеты
 */

public interface DietConfigRepository {

    /**
     * Сохранение конфигурации диеты
     *
     * @param config конфигурация диеты
     * @return ид конфигурации диеты
     */
    long save(DietConfiguration config);

    /**
     * Найти конфигурацию диеты по ид
     *
     * @param id ид конфигурацию диеты
     * @return найденную конфигурацию диеты
     */
    Flowable<DietConfiguration> getById(long id);

    /**
     * In DietConfigRepositoryImpl, both this method and save insert the configuration and return
     * the DAO's result.
     */
    long insert(DietConfiguration config);

    /**
     * Writes the fixation day values of the configuration with the given id.
     */
    void updateFixationDay(long id, FixationDay config);

    /**
     * Обновить конфигурацию альтернации
     *
     * @param id     ид конфигурации диеты
     * @param config новая конфигурации альтернации
     */
    void updateTypeOfDay(long id, AlterationDay config);

    /**
     * Writes the weekday's value as the stabilization protein day of the configuration with the
     * given id.
     */
    void updateStabilizationDay(long id, Weekday config);

}

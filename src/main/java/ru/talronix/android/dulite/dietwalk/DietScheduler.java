/*
 * Contract for recording a stabilization weekday or a typed alteration day in the diet
 * configuration, each returned as an RxJava Completable.
 */
package ru.talronix.android.dulite.dietwalk;

import io.reactivex.Completable;

import ru.talronix.android.dulite.model.AlterationDayType;

public interface DietScheduler {

  Completable scheduleDay(int dayOfWeek);
  Completable scheduleDayOfType(AlterationDayType type, int dayIndex, int eachDays);
}

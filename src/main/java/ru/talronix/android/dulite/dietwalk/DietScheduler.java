package ru.talronix.android.dulite.dietwalk;

import a.b.b_2;

import ru.talronix.android.dulite.model.AlterationDayType;

public interface DietScheduler {

  /**
   * Sets the stage of the current diet configuration to the given weekday.
   */
  b_2 scheduleDay(int dayOfWeek);
  /**
   * Records an alteration day of the given type against the current diet configuration.
   */
  b_2 scheduleDayOfType(AlterationDayType type, int dayIndex, int eachDays);
}

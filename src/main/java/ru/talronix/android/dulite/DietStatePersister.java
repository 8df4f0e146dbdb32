/*
 * Contract for reading the app state and storing the current diet configuration id and walk times.
 */
package ru.talronix.android.dulite;

import java.util.Map;

import ru.talronix.android.dulite.model.MyDietDay;

public interface DietStatePersister {

    AppState getState();

    void setCurrentDietConfigId(Long dietConfigId);

    void setWalkTimes(Map<MyDietDay, Long> walkTimes);
}

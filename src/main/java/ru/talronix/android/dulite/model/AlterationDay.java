/*
 * Immutable value for one alteration day, holding its type, an int day index and a long timestamp,
 * all set once in the constructor and exposed through getters.
 */
package ru.talronix.android.dulite.model;

public final class AlterationDay {
    private final AlterationDayType type;
    private final int dayIndex;
    private final long timestamp;

    public AlterationDay(final AlterationDayType type, final int dayIndex, final long timestamp) {
        this.type = type;
        this.dayIndex = dayIndex;
        this.timestamp = timestamp;
    }

    public AlterationDayType getType() {
        return type;
    }

    public int getDayIndex() {
        return dayIndex;
    }

    public long getTimestamp() {
        return timestamp;
    }
}

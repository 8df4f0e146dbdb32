/*
 * Immutable holder of one int weekday value, set at construction.
 */
package ru.talronix.android.dulite.model;

public final class Weekday {
    private final int value;

    public Weekday(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

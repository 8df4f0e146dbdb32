/*
 * Source of the current time in milliseconds; SystemClock supplies the system wall-clock reading.
 */
package ru.talronix.android.dulite;

public interface Clock {
    long currentTimeMillis();
}

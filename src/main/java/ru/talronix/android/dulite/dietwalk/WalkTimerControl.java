/*
 * Commands for the walk timer: start with a duration, stop, reset and exit.
 */
package ru.talronix.android.dulite.dietwalk;

public interface WalkTimerControl {

    void start(long durationMills);

    void stop();

    void reset();

    void exit();

}

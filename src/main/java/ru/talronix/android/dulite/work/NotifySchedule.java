package ru.talronix.android.dulite.work;

/**
 * Walk reminder settings. frequency is an index that NotifyIntervals maps to hours (3 = once a day at
 * exactTime); intervalFrom and intervalTo are the hours of the day the reminders may fire in.
 */
public final class NotifySchedule {
    private final boolean enabled;
    private final int frequency;
    private final int intervalFrom;
    private final int intervalTo;
    private final long exactTime;

    public NotifySchedule(boolean enabled, int frequency, int intervalFrom, int intervalTo, long exactTime) {
        this.enabled = enabled;
        this.frequency = frequency;
        this.intervalFrom = intervalFrom;
        this.intervalTo = intervalTo;
        this.exactTime = exactTime;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getIntervalFrom() {
        return intervalFrom;
    }

    public int getIntervalTo() {
        return intervalTo;
    }

    public long getExactTime() {
        return exactTime;
    }
}

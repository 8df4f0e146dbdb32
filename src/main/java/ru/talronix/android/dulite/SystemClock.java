package ru.talronix.android.dulite;

/**
 * Wall-clock time, which can jump if the device time changes. It shares its name with
 * android.os.SystemClock, so check imports.
 */
public final class SystemClock implements Clock {
    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}

package ru.talronix.android.dulite.model;

import android.annotation.SuppressLint;

import androidx.annotation.Keep;

import com.google.android.gms.common.annotation.KeepName;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * A calendar day: a date truncated to midnight in the default time zone.
 */
@Keep
@KeepName
public final class MyDietDay extends Date implements Comparable<java.util.Date> {
    @SuppressLint("SimpleDateFormat")
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyyy");

    public MyDietDay() {
        this(new Date().getTime());
    }

    /**
     * Zeroes the time of day in the default time zone. Any two timestamps from the same local day
     * give equal objects.
     */
    public MyDietDay(final long timestamp) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        setTime(calendar.getTime().getTime());
    }

    public MyDietDay(final Date date) {
        this(date.getTime());
    }

    /**
     * Parses default date string to MyDietDay.
     *
     * @param text string to parse
     * @return MyDietDay object, or MyDietDay() for current system date, if parsing failed
     */
    public static synchronized MyDietDay parseDefault(final String text) {
        MyDietDay day;
        try {
            // SimpleDateFormat parses leniently by default, so out-of-range fields roll over. For
            // example, day 32 becomes the first of the next month.
            day = new MyDietDay(DATE_FORMAT.parse(text));
        } catch (final ParseException e) {
            day = new MyDietDay();
        }
        return day;
    }

    @Override
    public int compareTo(final Date date) {
        // Compares raw milliseconds, so a plain Date carrying a time of day sorts after that day's
        // MyDietDay.
        return ((Long) getTime()).compareTo(date.getTime());
    }

    @Override
    public boolean equals(final Object object) {
        // Only another MyDietDay can be equal. A plain Date with the same time is not equal, even
        // though compareTo returns 0.
        if (object != null && object instanceof MyDietDay) {
            return this.getTime() == ((MyDietDay) object).getTime();
        }
        return false;
    }

    @Override
    public String toString() {
        // The shared format is not thread-safe: the start's restore steps run on several io threads.
        synchronized (MyDietDay.class) {
            return DATE_FORMAT.format(this);
        }
    }
}

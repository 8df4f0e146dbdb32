package ru.talronix.android.dulite.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class CalendarUtils {

    private CalendarUtils() {
    }

    /**
     * Sets the calendar to midnight of the day it holds, in its own time zone.
     */
    public static void resetTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    /**
     * month is 0-based as in Calendar.MONTH; leap years follow the Gregorian rules.
     */
    public static int getDaysInMonth(int month, int year) {
        return new GregorianCalendar(year, month, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
    }
}

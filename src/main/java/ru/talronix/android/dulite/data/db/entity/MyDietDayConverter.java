/*
 * Converts a MyDietDay to the long returned by getTime, and converts a long back through the
 * MyDietDay(long) constructor.
 */
package ru.talronix.android.dulite.data.db.entity;

import kotlin.jvm.internal.Intrinsics;

import ru.talronix.android.dulite.model.MyDietDay;

public final class MyDietDayConverter {

    public final long toTimestamp(MyDietDay myDietDay) {
        Intrinsics.checkParameterIsNotNull(myDietDay, "myDietDay");
        return myDietDay.getTime();
    }

    public final MyDietDay fromTimestamp(long timestamp) {
        return new MyDietDay(timestamp);
    }
}

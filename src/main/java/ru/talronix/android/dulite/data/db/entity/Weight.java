/*
 * Immutable pair of a non-null MyDietDay and a double weight value, with value-based equals,
 * hashCode and toString.
 */
package ru.talronix.android.dulite.data.db.entity;

import kotlin.jvm.internal.Intrinsics;

import ru.talronix.android.dulite.model.MyDietDay;

/**
 * Сущность веса. Урен этого объекта хранит данные о дате и весе
 * */
public final class Weight {

    private final MyDietDay date;

    private final double weightValue;

    public Weight(MyDietDay date, double weightValue) {
        Intrinsics.checkParameterIsNotNull(date, "date");
        this.date = date;
        this.weightValue = weightValue;
    }

    public final MyDietDay getDate() {
        return date;
    }

    public final double getWeightValue() {
        return weightValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        else if (obj instanceof Weight) {
            Weight other = (Weight) obj;
            // Double.compare is used instead of ==, so NaN equals NaN and 0.0 differs from -0.0.
            // This matches the doubleToLongBits hash below, so equal objects always hash alike.
            return (Intrinsics.areEqual(date, other.date) && Double.compare(weightValue, other.weightValue) == 0);
        }
        return false;
    }

    @Override
    public int hashCode() {
        final MyDietDay myDietDay = date;
        int result = ((myDietDay != null) ? myDietDay.hashCode() : 0);
        // The double's 64 raw bits are folded into an int by XORing the high and low halves, then
        // combined with the date hash using multiplier 31.
        long j = Double.doubleToLongBits(weightValue);
        result = (result * 31) + (int) (j ^ (j >>> 32));
        return result;
    }

    @Override
    public String toString() {
        return "Weight(date=" + date + ", weightValue=" + weightValue + ")";
    }

}

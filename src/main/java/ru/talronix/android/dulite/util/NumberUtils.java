package ru.talronix.android.dulite.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class NumberUtils {

    private NumberUtils() {
    }

    /**
     * Rounds half up to the given number of decimal places, e.g. 22.857 to one place gives 22.9
     * and 0.456 to two places gives 0.46. The decimal text of the double is rounded, so 5.26 stored
     * as 5.2599999… still gives 5.3.
     */
    public static double round(double value, int places) {
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }
}

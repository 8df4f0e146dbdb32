/*
 * Lists the four kinds of meal, each tied to a fixed integer code from 1 to 4. It also exposes an
 * empty Companion holder as a static field.
 */
package ru.talronix.android.dulite.data.meal;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Возможные варианты приёма пищи
 */

public enum MealType {

    PROTEIN(1), PROTEIN_VEG(2), CELEBRATION_MEAL_1(3), CELEBRATION_MEAL_2(4);


    public static final Companion Companion = new Companion(null);

    private final int code;

    MealType(int code) {
        this.code = code;
    }


    public static final class Companion
    {
        private Companion()
        {
        }
        public Companion(DefaultConstructorMarker marker)
        {
            this();
        }
    }

}

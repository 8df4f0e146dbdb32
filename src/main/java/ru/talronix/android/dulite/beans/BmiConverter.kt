package ru.talronix.android.dulite.beans

import ru.talronix.android.dulite.model.BodyType

/**
 * Room type converter for the bmi column: the BodyType value (1 thin, 2 normal, 3 wide) is stored.
 */
class BmiConverter {
    fun fromBodyType(bodyType: BodyType): Int = bodyType.value

    /** Null for a value that is no BodyType, as BodyType.fromValue gives it. */
    fun toBodyType(value: Int): BodyType? = BodyType.fromValue(value)
}

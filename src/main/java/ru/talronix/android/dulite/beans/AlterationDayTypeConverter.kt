package ru.talronix.android.dulite.beans

import ru.talronix.android.dulite.model.AlterationDayType

/**
 * Room type converter for the alter_typeOfDay column: AlterationDayType.getValue() is stored
 * (1 protein, 2 protein and vegetables).
 */
class AlterationDayTypeConverter {
    fun fromType(type: AlterationDayType): Int = type.value

    fun toType(value: Int): AlterationDayType = AlterationDayType.fromValue(value)
}

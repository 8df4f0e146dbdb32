package ru.talronix.android.dulite.beans

import ru.talronix.android.dulite.model.Sex

/**
 * Room type converter for the sex column: the enum's own code (0 unknown, 1 man, 2 woman) is
 * stored, never the ordinal.
 */
class SexConverter {
    fun fromSex(sex: Sex): Int = sex.code

    fun toSex(code: Int): Sex = Sex.fromCode(code)
}

package ru.talronix.android.dulite.beans

import ru.talronix.android.dulite.DietStage

/**
 * Room type converter for the startStage column: DietStage.getValue() is stored (0 attack,
 * 1 alteration, 2 fixation, 3 stabilization, 4 out of diet).
 */
class StageConverter {
    fun fromStage(stage: DietStage): Int = stage.value

    fun toStage(value: Int): DietStage = DietStage.fromValue(value)
}

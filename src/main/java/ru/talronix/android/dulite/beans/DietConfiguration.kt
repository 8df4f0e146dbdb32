package ru.talronix.android.dulite.beans

import ru.talronix.android.dulite.DietStage
import ru.talronix.android.dulite.model.AlterationDay
import ru.talronix.android.dulite.model.BodyType
import ru.talronix.android.dulite.model.FixationDay
import ru.talronix.android.dulite.model.Sex
import ru.talronix.android.dulite.model.Weekday

/**
 * One row of the diet_config table: the user's profile when the diet was set up and the plan of
 * each stage. The three phase plans stay null until the user picks them on the stage screens.
 * An id of 0 means "not saved yet"; the insert then lets SQLite assign one.
 */
data class DietConfiguration(
        val id: Long,
        val age: Int,
        val sex: Sex,
        val bodyHeight: Double,
        val bodyWeight: Double,
        val bmi: BodyType,
        val perfectWeight: Double,
        val startStage: DietStage,
        val startDay: Int,
        val alreadyLost: Double,
        val attackDays: Int,
        val alterationDays: Int,
        val fixationDays: Int,
        val startDate: Long,
        val alterationDay: AlterationDay? = null,
        val fixationDay: FixationDay? = null,
        val stabilizationDay: Weekday? = null
) {
    /** Rhythm of the alteration (cruise) stage; same as [alterationDay]. */
    fun getAlterationPhaseConfig(): AlterationDay? = alterationDay

    /** Weekly plan of the fixation (consolidation) stage; same as [fixationDay]. */
    fun getFixationPhaseConfig(): FixationDay? = fixationDay

    /** Protein day of the stabilization stage; same as [stabilizationDay]. */
    fun getStabilizationPhaseConfig(): Weekday? = stabilizationDay

    /** Body weight in kg; same as [bodyWeight]. */
    fun getWeight(): Double = bodyWeight

    /** Body height in cm; same as [bodyHeight]. */
    fun getHeight(): Double = bodyHeight
}

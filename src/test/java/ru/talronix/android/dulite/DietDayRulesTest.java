package ru.talronix.android.dulite;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.data.meal.MealType;
import ru.talronix.android.dulite.model.AlterationDay;
import ru.talronix.android.dulite.model.AlterationDayType;
import ru.talronix.android.dulite.model.BodyType;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.model.FixationDay;
import ru.talronix.android.dulite.model.Sex;
import ru.talronix.android.dulite.model.Weekday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The stage and meal type the day screen shows for a day (J7). */
@RunWith(RobolectricTestRunner.class)
public class DietDayRulesTest {

    private final DietManager manager = DietManager.getInstance();

    /** Monday 1 January 2024 at noon plus the given days. */
    private static long day(int plusDays) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(2024, Calendar.JANUARY, 1, 12, 0, 0);
        calendar.add(Calendar.DAY_OF_MONTH, plusDays);
        return calendar.getTimeInMillis();
    }

    private static DietConfiguration config(int attackDays, AlterationDay rhythm, FixationDay fixation, Weekday proteinDay) {
        return new DietConfiguration(1, 30, Sex.WOMAN, 170, 80, BodyType.NORMAL, 65, DietStage.ATTACK, 0, 0,
                attackDays, 10, 14, day(0), rhythm, fixation, proteinDay);
    }

    private void assertDay(DietConfiguration config, int plusDays, DietStage stage, MealType meal) {
        String which = "day +" + plusDays;
        assertEquals(which, stage, manager.getDietStage(config, day(plusDays)));
        assertEquals(which, meal, manager.getMealPlan(config, day(plusDays)).getValue());
    }

    @Test
    public void eachPhaseGivesItsStageAndMealType() {
        // attack 5 days, alternation 10 (two protein days, two protein and vegetable days from day +5),
        // fixation 14 (protein Thursday, celebration dinners Saturday and Sunday), then stabilization (protein Thursday)
        DietConfiguration config = config(5, new AlterationDay(AlterationDayType.PROTEIN, 2, day(5)),
                new FixationDay(4, 6, 7), new Weekday(4));
        assertDay(config, -1, DietStage.OUT_OF_DIET, null);
        assertDay(config, 0, DietStage.ATTACK, MealType.PROTEIN);
        assertDay(config, 4, DietStage.ATTACK, MealType.PROTEIN);
        assertDay(config, 5, DietStage.ALTERATION, MealType.PROTEIN);
        assertDay(config, 6, DietStage.ALTERATION, MealType.PROTEIN);
        assertDay(config, 7, DietStage.ALTERATION, MealType.PROTEIN_VEG);
        assertDay(config, 8, DietStage.ALTERATION, MealType.PROTEIN_VEG);
        assertDay(config, 9, DietStage.ALTERATION, MealType.PROTEIN);
        assertDay(config, 15, DietStage.FIXATION, MealType.PROTEIN_VEG);         // Tuesday
        assertDay(config, 17, DietStage.FIXATION, MealType.PROTEIN);             // Thursday
        assertDay(config, 19, DietStage.FIXATION, MealType.CELEBRATION_MEAL_1);  // Saturday
        assertDay(config, 20, DietStage.FIXATION, MealType.CELEBRATION_MEAL_2);  // Sunday
        assertDay(config, 28, DietStage.FIXATION, MealType.PROTEIN_VEG);         // Monday, last fixation day
        assertDay(config, 31, DietStage.STABILIZATION, MealType.PROTEIN);        // Thursday
        assertDay(config, 32, DietStage.STABILIZATION, MealType.PROTEIN_VEG);    // Friday
        assertDay(config, 34, DietStage.STABILIZATION, MealType.PROTEIN_VEG);    // Sunday
    }

    @Test
    public void unsetPhasesAndEmptyStagesAndSunday() {
        // no rhythm, plan or protein day chosen yet: the stage is known, the meal type is not
        DietConfiguration unset = config(5, null, null, null);
        assertDay(unset, 6, DietStage.ALTERATION, null);
        assertDay(unset, 17, DietStage.FIXATION, null);
        assertDay(unset, 31, DietStage.STABILIZATION, null);
        // a stage of no days is skipped: the diet starts in alternation, starting with vegetables
        DietConfiguration noAttack = config(0, new AlterationDay(AlterationDayType.PROTEIN_VEGETABLE, 1, day(0)),
                null, new Weekday(7));
        assertDay(noAttack, 0, DietStage.ALTERATION, MealType.PROTEIN_VEG);
        assertDay(noAttack, 1, DietStage.ALTERATION, MealType.PROTEIN);
        assertDay(noAttack, 10, DietStage.FIXATION, null);
        // stabilization's protein day 7 is Sunday
        assertDay(noAttack, 27, DietStage.STABILIZATION, MealType.PROTEIN);      // Sunday
        assertDay(noAttack, 28, DietStage.STABILIZATION, MealType.PROTEIN_VEG);  // Monday
        assertNull(manager.getMealPlan(null, day(0)).getValue());
    }
}

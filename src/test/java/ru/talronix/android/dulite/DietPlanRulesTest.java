package ru.talronix.android.dulite;

import org.junit.Test;

import ru.talronix.android.dulite.model.BodyType;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.model.Sex;
import ru.talronix.android.dulite.model.WeightCategory;

import static org.junit.Assert.assertEquals;

/** DietManager's formulas behind the start screen's figures (BMI class, ideal weight, excess, the day counts). */
public class DietPlanRulesTest {

    private final DietManager diet = DietManager.getInstance();

    @Test
    public void bodyTypeShiftsTheBmiClass() {
        double bmi = DietManager.calculateBmi(80, 165);
        assertEquals(29.4, bmi, 1e-9);
        assertEquals(WeightCategory.OBESE, diet.classifyBmi(BodyType.THIN, bmi));
        assertEquals(WeightCategory.OVERWEIGHT, diet.classifyBmi(BodyType.NORMAL, bmi));
        assertEquals(WeightCategory.NORMAL, diet.classifyBmi(BodyType.WIDE, 27.0));
        assertEquals(WeightCategory.OVERWEIGHT, diet.classifyBmi(BodyType.NORMAL, 25.0));
        assertEquals(WeightCategory.SEVERELY_UNDERWEIGHT, diet.classifyBmi(BodyType.WIDE, 18.4));
        assertEquals(WeightCategory.SEVERELY_OBESE, diet.classifyBmi(BodyType.NORMAL, 35.0));
    }

    @Test
    public void idealWeightAndExcessDependOnSexBodyTypeAndAge() {
        assertEquals(72.43, DietManager.calculateNormalWeight(BodyType.NORMAL, 30, 175, Sex.MAN), 1e-9);
        assertEquals(55.27, DietManager.calculateNormalWeight(BodyType.THIN, 40, 165, Sex.WOMAN), 1e-9);
        assertEquals(24.73, DietManager.roundedDifference(80, 55.27), 1e-9);
        assertEquals(0.0, DietManager.roundedDifference(60, 72.43), 1e-9);
    }

    /** The start screen passes (stage, start day, lost weight, excess) to these three counts. */
    @Test
    public void dayCountsFollowTheStartStage() {
        // new diet from attack day 1, 17.57 kg to lose: level 5 attack days, 4 alternation days and 10 fixation days per kg
        assertEquals(5, diet.calculateExtra(DietStage.ATTACK, 1, 0, 17.57));
        assertEquals(70, diet.calculateCount(DietStage.ATTACK, 1, 0, 17.57));
        assertEquals(175, diet.calculateRemaining(DietStage.ATTACK, 1, 0, 17.57));
        // already on attack day 3: the days already done come off the attack
        assertEquals(3, diet.calculateExtra(DietStage.ATTACK, 3, 0, 24.73));
        assertEquals(0, diet.calculateExtra(DietStage.ATTACK, 9, 2, 3.5));
        assertEquals(0, diet.calculateExtra(DietStage.ATTACK, 1, 0, 1.5));
        // starting in alternation, day 3, 5 kg lost and 15 to go: no attack, the alternation days left
        assertEquals(0, diet.calculateExtra(DietStage.ALTERATION, 3, 5, 15));
        assertEquals(76, diet.calculateCount(DietStage.ALTERATION, 3, 5, 15));
        assertEquals(0, diet.calculateCount(DietStage.ALTERATION, 90, 5, 15));
        assertEquals(200, diet.calculateRemaining(DietStage.ALTERATION, 3, 5, 15));
        // starting in fixation, day 4, 3 kg lost: 10 days per lost kg, less the days done
        assertEquals(0, diet.calculateCount(DietStage.FIXATION, 4, 3, 2));
        assertEquals(25, diet.calculateRemaining(DietStage.FIXATION, 4, 3, 2));
        assertEquals(0, diet.calculateRemaining(DietStage.FIXATION, 40, 3, 2));
        // nothing lost yet: 10 days per kg of the excess, 1.5 kg giving 15
        assertEquals(15, diet.calculateRemaining(DietStage.FIXATION, 0, 0, 1.5));
    }
}

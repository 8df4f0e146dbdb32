/*
 * Robolectric tests that open the water calculator from the home screen's water button, tap its
 * drink buttons, and wait for the percent text to change. They then check the drunk and left
 * amounts against the daily limit and count the FluidIntake rows. Setup writes through the
 * repositories inside inBackground, because Room refuses main-thread queries, and then starts a
 * diet through AppStore.
 */
package ru.talronix.android.dulite;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.data.db.daoimpl.FluidIntakeRepository;
import ru.talronix.android.dulite.data.db.entity.FluidIntake;
import ru.talronix.android.dulite.data.repository.DietConfigRepository;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.fragmets.WaterCalculator;
import ru.talronix.android.dulite.model.BodyType;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.model.Sex;
import ru.talronix.android.dulite.screen.MainActivity;

import static org.junit.Assert.assertEquals;
import static ru.talronix.android.dulite.TestSupport.await;
import static ru.talronix.android.dulite.TestSupport.inBackground;
import static ru.talronix.android.dulite.TestSupport.queryValue;

/** J11: the home screen's water button opens the water calculator; its drink buttons record today's intake. */
@RunWith(RobolectricTestRunner.class)
public class WaterCalculatorTest {

    @Test
    public void drinksRaiseThePercentOfTheStageLimitAndAddRows() throws Exception {
        // Today's MyDietDay in milliseconds, the same key that intake rows and the final query
        // use.
        long today = new MyDietDay().getTime();
        long id = inBackground(() -> {
            // An earlier 750 ml intake today, so the screen opens at 750 of the limit.
            ServiceRegistry.get(FluidIntakeRepository.class).saveIntake(new FluidIntake(0L, today, 750, 0));
            // The insert returns the new configuration's id, which StartDietEvent then uses to
            // start that diet.
            return ServiceRegistry.get(DietConfigRepository.class).insert(new DietConfiguration(0, 30, Sex.MAN, 175, 90,
                    BodyType.NORMAL, 75, DietStage.ATTACK, 0, 0, 5, 40, 100, today, null, null, null));
        });
        ServiceRegistry.get(AppStore.class).dispatch(new AppStore.StartDietEvent(id));
        MainActivity activity = open();

        // The attack stage allows 1500 ml a day.
        await(() -> "50%".equals(text(activity, R.id.percent)));
        assertEquals(String.format(activity.getString(R.string.drinked), 750, 1500), text(activity, R.id.drinked));
        assertEquals(String.format(activity.getString(R.string.left_water), 750), text(activity, R.id.left_water));

        activity.findViewById(R.id.bottle).performClick();
        // The bottle moves the percent from 50 to 83: 1250 / 1500 is 83.3, shown without the
        // fraction. That makes the bottle 500 ml, leaving 250.
        await(() -> "83%".equals(text(activity, R.id.percent)));
        assertEquals(String.format(activity.getString(R.string.left_water), 250), text(activity, R.id.left_water));

        // Past the limit the percent stops at 100 and the "done" text replaces the amount left.
        activity.findViewById(R.id.can).performClick();
        await(() -> "100%".equals(text(activity, R.id.percent)));
        assertEquals(activity.getString(R.string.water_hundred_percent_text), text(activity, R.id.left_water));
        // Three rows totalling 1580 ml: 750 + 500 + 330, so the can is 330 ml.
        assertEquals("3|1580", queryValue("SELECT COUNT(*) || '|' || SUM(intakeVolume) FROM FluidIntake WHERE intakeTime = ?", today));
    }

    /** Outside a diet the limit is 2000 ml, and each button adds its own volume. */
    @Test
    public void withoutDietTheLimitIs2000() throws Exception {
        MainActivity activity = open();
        activity.findViewById(R.id.espresso).performClick();
        // The espresso is 50 ml: 50 / 2000 is 2.5, shown as 2%, so the fraction is dropped rather
        // than rounded up.
        await(() -> "2%".equals(text(activity, R.id.percent)));
        assertEquals(String.format(activity.getString(R.string.drinked), 50, 2000), text(activity, R.id.drinked));
        activity.findViewById(R.id.glass_w).performClick();
        // 15% is 300 ml, so the glass adds 250.
        await(() -> "15%".equals(text(activity, R.id.percent)));
        activity.findViewById(R.id.cup).performClick();
        // 22.5% is shown as 22%, so the cup adds 150 and the total reaches the 450 checked below.
        await(() -> "22%".equals(text(activity, R.id.percent)));
        assertEquals("450", queryValue("SELECT SUM(intakeVolume) FROM FluidIntake WHERE intakeTime = ?", new MyDietDay().getTime()));
    }

    private static MainActivity open() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.waterBtn).performClick();
        await(() -> {
            // Applies any pending fragment transaction on each poll, so the fragment that replaces
            // home can be found.
            activity.getSupportFragmentManager().executePendingTransactions();
            return activity.getSupportFragmentManager().findFragmentById(MainActivity.contentFrameId) instanceof WaterCalculator;
        });
        return activity;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

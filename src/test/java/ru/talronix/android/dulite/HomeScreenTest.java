/*
 * Seeds the database through repositories taken from ServiceRegistry inside inBackground, then
 * builds MainActivity under Robolectric and waits until the home fragment's views show the data.
 * The first test stores 750 of water for today, weights of 82 for yesterday and 80 for today, and
 * an attack-stage DietConfiguration. It dispatches StartDietEvent with that configuration's id,
 * checks the stage text, the 50% water figure and the visible lost-weight view, then presses the
 * products button and waits for ProductsFragment. The second test stores a drink only for
 * yesterday and expects today to read 0% with the water_empty text.
 */
package ru.talronix.android.dulite;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.data.db.daoimpl.FluidIntakeRepository;
import ru.talronix.android.dulite.data.db.daoimpl.WeightRepository;
import ru.talronix.android.dulite.data.db.entity.FluidIntake;
import ru.talronix.android.dulite.data.db.entity.Weight;
import ru.talronix.android.dulite.data.repository.DietConfigRepository;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.fragmets.MainFragment;
import ru.talronix.android.dulite.fragmets.ProductsFragment;
import ru.talronix.android.dulite.model.BodyType;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.model.Sex;
import ru.talronix.android.dulite.screen.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static ru.talronix.android.dulite.TestSupport.await;
import static ru.talronix.android.dulite.TestSupport.inBackground;

/** J2: MainActivity opens on the home screen, which shows the diet, today's water and the weights. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void homeShowsStageWaterAndWeightAndLeadsOn() throws Exception {
        // One value serves as the date of today's intake, the base for yesterday's weight and the
        // diet's start date, so all of them line up with the same day.
        long today = new MyDietDay().getTime();
        // The block's return value, the id of the inserted configuration, comes back here and is
        // used in the dispatch below.
        long id = inBackground(() -> {
            ServiceRegistry.get(FluidIntakeRepository.class).saveIntake(new FluidIntake(0L, today, 750, 0));
            // 86400000 ms is one day, so the 82 weight is dated the day before the 80 one.
            ServiceRegistry.get(WeightRepository.class).saveWeight(new Weight(new MyDietDay(today - 86400000L), 82));
            ServiceRegistry.get(WeightRepository.class).saveWeight(new Weight(new MyDietDay(), 80));
            return ServiceRegistry.get(DietConfigRepository.class).insert(new DietConfiguration(0, 30, Sex.MAN, 175, 90,
                    BodyType.NORMAL, 75, DietStage.ATTACK, 0, 0, 5, 40, 100, today, null, null, null));
        });
        // The event goes out before the activity is built, so the home screen opens on this diet.
        ServiceRegistry.get(AppStore.class).dispatch(new AppStore.StartDietEvent(id));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(current(activity) instanceof MainFragment);
        TextView stage = activity.findViewById(R.id.stage_left_days);
        TextView water = activity.findViewById(R.id.water_percent);
        // All three conditions must hold in the same check, because the views may fill in at
        // different times.
        await(() -> stage.getText().toString().startsWith(activity.getString(R.string.attack_text))
                && "50%".equals(water.getText().toString())
                && activity.findViewById(R.id.lost_value).getVisibility() == View.VISIBLE);

        activity.findViewById(R.id.productsBtn).performClick();
        await(() -> current(activity) instanceof ProductsFragment);
    }

    /** A day with no drink reads 0, whatever other days hold. */
    @Test
    public void todayWithoutDrinksShowsNoWater() throws Exception {
        inBackground(() -> {
            // This intake is dated one day back, so it must not count toward today's figure.
            ServiceRegistry.get(FluidIntakeRepository.class).saveIntake(new FluidIntake(0L, new MyDietDay().getTime() - 86400000L, 750, 0));
            return null;
        });
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView water = activity.findViewById(R.id.water_percent);
        TextView drunk = activity.findViewById(R.id.water_drink);
        await(() -> "0%".equals(water.getText().toString())
                && activity.getString(R.string.water_empty).equals(drunk.getText().toString()));
    }

    /**
     * Queued fragment transactions are run first, so findFragmentById returns the fragment now
     * showing rather than the one it replaced.
     */
    private static Object current(MainActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(MainActivity.contentFrameId);
    }
}

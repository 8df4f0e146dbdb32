package ru.talronix.android.dulite;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.data.repository.DietConfigRepository;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.fragmets.DietDetailFragment;
import ru.talronix.android.dulite.fragmets.MainFragment;
import ru.talronix.android.dulite.fragmets.StartAlterationFragment;
import ru.talronix.android.dulite.fragmets.StartFixationFragment;
import ru.talronix.android.dulite.fragmets.StartStabilizationFragment;
import ru.talronix.android.dulite.model.AlterationDay;
import ru.talronix.android.dulite.model.AlterationDayType;
import ru.talronix.android.dulite.model.BodyType;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.model.Sex;
import ru.talronix.android.dulite.screen.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talronix.android.dulite.TestSupport.await;
import static ru.talronix.android.dulite.TestSupport.clickNavigation;
import static ru.talronix.android.dulite.TestSupport.inBackground;
import static ru.talronix.android.dulite.TestSupport.queryValue;

/** J4–J6: the home header leads a diet whose current phase is not set up yet to that phase's setup screen. */
@RunWith(RobolectricTestRunner.class)
public class StageSetupTest {

    private static final long DAY = 86400000L;

    /** J4: alternation rhythm 2 x 2 and today's day type go to the alter_* columns, then the day screen opens. */
    @Test
    public void alternationRhythmIsSaved() throws Exception {
        MainActivity activity = openFromHeader(DietStage.ALTERATION, 0, 70, 0L);
        assertTrue(current(activity) instanceof StartAlterationFragment);
        click(activity, R.id.rhythm_length_2_x_2);
        RecyclerView list = activity.findViewById(R.id.day_type_rv);
        settle();
        list.smoothScrollBy(list.getChildAt(0).getWidth(), 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        String picked = ((TextView) activity.findViewById(R.id.choosed_day)).getText().toString();
        click(activity, R.id.ok_btn);
        await(() -> current(activity) instanceof DietDetailFragment && queryValue("SELECT alter_rhythm FROM diet_config") != null);
        assertEquals("2", queryValue("SELECT alter_rhythm FROM diet_config"));
        long period = Long.parseLong(queryValue("SELECT alter_dateStartPeriod FROM diet_config"));
        long today = new MyDietDay().getTime();
        assertTrue(period <= today && period > today - 2 * DAY);
        assertEquals(picked.equals(activity.getString(R.string.protein)) ? "1" : "2", queryValue("SELECT alter_typeOfDay FROM diet_config"));
        // the day screen that OK opened leads back home
        clickNavigation(current(activity).getView().findViewById(R.id.toolbar));
        await(() -> current(activity) instanceof MainFragment);
    }

    /**
     * A rhythm picked without scrolling (from the day screen's rhythm button) saves the days the strip shows. 3 x 3:
     * where the strip opens, today does not start a block, as the values of the opening scroll say.
     */
    @Test
    public void rhythmPickedWithoutScrollingSavesTheStripsDays() throws Exception {
        MainActivity activity = openFromHeader(DietStage.ALTERATION, 0, 70, 0L, new AlterationDay(AlterationDayType.PROTEIN, 1, new MyDietDay().getTime()));
        await(() -> current(activity) instanceof DietDetailFragment && activity.findViewById(R.id.rhythm_btn).getVisibility() == View.VISIBLE);
        click(activity, R.id.rhythm_btn);
        await(() -> current(activity) instanceof StartAlterationFragment);
        settle();
        click(activity, R.id.rhythm_length_3_x_3);
        RecyclerView strip = activity.findViewById(R.id.day_type_rv);
        int today = ((LinearLayoutManager) strip.getLayoutManager()).findFirstVisibleItemPosition() + 1;
        String type = dayType(strip, today);
        int following = 0;
        while (dayType(strip, today + 1 + following).equals(type)) {
            following++;
        }
        click(activity, R.id.ok_btn);
        await(() -> current(activity) instanceof DietDetailFragment && "3".equals(queryValue("SELECT alter_rhythm FROM diet_config")));
        assertEquals(type.equals(activity.getString(R.string.protein)) ? "1" : "2", queryValue("SELECT alter_typeOfDay FROM diet_config"));
        // today is day 3 - following of its block
        long first = new MyDietDay(new DateTime().minusDays(2 - following).toDate()).getTime();
        assertEquals(first, new MyDietDay(Long.parseLong(queryValue("SELECT alter_dateStartPeriod FROM diet_config"))).getTime());
    }

    /** J5: a protein day and two celebration dinners go to the fix_* columns. */
    @Test
    public void fixationDaysAreSaved() throws Exception {
        MainActivity activity = openFromHeader(DietStage.FIXATION, 0, 0, 0L);
        assertTrue(current(activity) instanceof StartFixationFragment);
        click(activity, R.id.prot_mon);
        click(activity, R.id.celebration_wed);
        click(activity, R.id.celebration_fr);
        click(activity, R.id.ok_btn);
        await(() -> current(activity) instanceof DietDetailFragment && queryValue("SELECT fix_proteinDay FROM diet_config") != null);
        assertEquals("1|3|5", queryValue("SELECT fix_proteinDay || '|' || fix_celebratingDinner1 || '|' || fix_celebratingDinner2 FROM diet_config"));
    }

    /** J6: past attack, alternation and fixation the header asks for the stabilization protein day. */
    @Test
    public void stabilizationProteinDayIsSaved() throws Exception {
        MainActivity activity = openFromHeader(DietStage.ATTACK, 5, 10, 30 * DAY);
        assertTrue(current(activity) instanceof StartStabilizationFragment);
        click(activity, R.id.prot_thu);
        click(activity, R.id.ok_btn);
        await(() -> current(activity) instanceof DietDetailFragment && queryValue("SELECT stab_proteinDay FROM diet_config") != null);
        assertEquals("4", queryValue("SELECT stab_proteinDay FROM diet_config"));
    }

    /** The fixation rules: OK needs a protein day and a celebration; no celebration on the protein day or next to another. */
    @Test
    public void fixationRulesRejectWrongDays() throws Exception {
        MainActivity activity = openFromHeader(DietStage.FIXATION, 0, 0, 0L);
        click(activity, R.id.celebration_mon);
        click(activity, R.id.celebration_mon);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.choose_celebration_day_hint).getVisibility());
        click(activity, R.id.ok_btn);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.choose_protein_day_hint).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.choose_celebration_day_hint).getVisibility());

        click(activity, R.id.prot_mon);
        click(activity, R.id.celebration_mon);   // the protein day: refused
        click(activity, R.id.ok_btn);            // no celebration yet: refused
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.choose_protein_day_hint).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.choose_celebration_day_hint).getVisibility());
        settle();
        assertTrue(current(activity) instanceof StartFixationFragment);
        assertEquals(null, queryValue("SELECT fix_proteinDay FROM diet_config"));

        click(activity, R.id.celebration_wed);
        click(activity, R.id.celebration_thu);   // next to Wednesday: refused
        click(activity, R.id.celebration_tue);   // next to Wednesday: refused
        click(activity, R.id.prot_wed);          // already a celebration: protein stays Monday
        click(activity, R.id.celebration_san);
        click(activity, R.id.celebration_fr);    // a third celebration: refused
        click(activity, R.id.ok_btn);
        await(() -> current(activity) instanceof DietDetailFragment && queryValue("SELECT fix_proteinDay FROM diet_config") != null);
        assertEquals("1|3|7", queryValue("SELECT fix_proteinDay || '|' || fix_celebratingDinner1 || '|' || fix_celebratingDinner2 FROM diet_config"));
    }

    /** Stores a diet that started `ago` ms before today and opens the phase setup the home header leads to. */
    private static MainActivity openFromHeader(DietStage startStage, int attackDays, int alterationDays, long ago) throws Exception {
        return openFromHeader(startStage, attackDays, alterationDays, ago, null);
    }

    private static MainActivity openFromHeader(DietStage startStage, int attackDays, int alterationDays, long ago,
                                               AlterationDay alteration) throws Exception {
        long start = new MyDietDay().getTime() - ago;
        long id = inBackground(() -> ServiceRegistry.get(DietConfigRepository.class).insert(new DietConfiguration(0, 35, Sex.WOMAN,
                168, 75, BodyType.NORMAL, 62, startStage, 1, 0, attackDays, alterationDays, 10, start, alteration, null, null)));
        ServiceRegistry.get(AppStore.class).dispatch(new AppStore.StartDietEvent(id));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> current(activity) instanceof MainFragment
                && ServiceRegistry.get(AppStore.class).observeState().blockingFirst().getCurrentDietConfig() != null);
        settle();
        click(activity, R.id.main_diet);
        await(() -> !(current(activity) instanceof MainFragment));
        return activity;
    }

    /** The day type the strip shows at an adapter position. */
    private static String dayType(RecyclerView strip, int position) {
        RecyclerView.ViewHolder holder = strip.getAdapter().createViewHolder(strip, 0);
        strip.getAdapter().bindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.type_of_day_tv)).getText().toString();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    /** Taps a view and lets the main thread run (ButterKnife ignores a second tap until it has). */
    private static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment current(MainActivity activity) {
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(MainActivity.contentFrameId);
    }
}

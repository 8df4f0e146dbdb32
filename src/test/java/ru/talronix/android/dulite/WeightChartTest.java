/*
 * Robolectric tests for the weight chart screen, reached by tapping the home screen's chart. The
 * tests seed weights and a diet in the background, open the chart, and read the lost, left-to-lose
 * and BMI texts, the bar data, and the drawn pixels. Other tests use edit mode to change a chosen
 * day's weight through the date picker and the keyboard, and check DietManager's BMI and loss
 * formulas directly. The weight rows are read back with SQL through TestSupport.queryValue.
 * openChart waits first for the home chart's figures and then for the chart screen's, so the two
 * screens' background loads are awaited in that order.
 */
package ru.talronix.android.dulite;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.data.db.daoimpl.WeightRepository;
import ru.talronix.android.dulite.data.db.entity.Weight;
import ru.talronix.android.dulite.data.repository.DietConfigRepository;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.fragmets.MainFragment;
import ru.talronix.android.dulite.fragmets.WeightChartFragment;
import ru.talronix.android.dulite.model.BodyType;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.model.Sex;
import ru.talronix.android.dulite.screen.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ru.talronix.android.dulite.TestSupport.await;
import static ru.talronix.android.dulite.TestSupport.inBackground;
import static ru.talronix.android.dulite.TestSupport.queryValue;

/** J16: the home chart leads to the weight chart screen, which shows the loss figures and edits any day's weight. */
@RunWith(RobolectricTestRunner.class)
public class WeightChartTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void chartShowsLossLeftBmiAndOneBarPerDay() throws Exception {
        long today = new MyDietDay().getTime();
        // Weights for the day before yesterday, yesterday and today: 90, 88.4 and 87.44.
        seedWeights(today, 90, 88.4, 87.44);
        long id = inBackground(() -> ServiceRegistry.get(DietConfigRepository.class).insert(new DietConfiguration(0, 30,
                Sex.MAN, 175, 90, BodyType.NORMAL, 75, DietStage.ATTACK, 0, 0, 5, 40, 100, today, null, null, null)));
        ServiceRegistry.get(AppStore.class).dispatch(new AppStore.StartDietEvent(id));

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WeightChartFragment chartScreen = openChart(activity);
        View view = chartScreen.getView();
        String kg = " " + activity.getString(R.string.kg);
        // Lost is 90 - 87.44 = 2.56, shown as 2.6. Left is 87.44 - 75 (the perfect weight) =
        // 12.44, shown as 12.4.
        assertEquals("2.6" + kg, text(view, R.id.graph_lost_value));
        assertEquals("12.4" + kg, text(view, R.id.graph_left_lost_value));
        // 90 / 1.75² = 29.39, shown as 29.4, the same figure as in bmiAndLossFormulas.
        assertEquals("29.4", text(view, R.id.graph_bmi_value));
        assertEquals(ViewUtils.getYearMonthFormat().format(new Date()), text(view, R.id.year_and_month_tv));

        // A week of bars, the last three carrying the stored weights; the banner slot holds the ad view.
        BarChart chart = (BarChart) ((LinearLayout) view.findViewById(R.id.chart_container)).getChildAt(0);
        IBarDataSet bars = chart.getBarData().getDataSets().get(0);
        // Seven bars run from six days ago to today. Index 3 (three days ago) has no weight and is
        // 0, index 4 holds 90, and index 6 is today's bar.
        assertEquals(7, bars.getEntryCount());
        assertEquals(0f, bars.getEntryForIndex(3).getY(), 0.001f);
        assertEquals(90f, bars.getEntryForIndex(4).getY(), 0.001f);
        assertEquals(87.44f, bars.getEntryForIndex(6).getY(), 0.001f);
        // The label at x = 6, the last bar, reads as today rather than as a date.
        assertEquals(activity.getString(R.string.today), chart.getXAxis().getValueFormatter().getFormattedValue(6f, chart.getXAxis()));
        // Drawn, today's bar takes its own colour and every bar gets the strip on its top.
        Set<Integer> colours = drawnColours(chart);
        // Both bar colours show among the drawn pixels, so today's bar really is coloured
        // differently from the others.
        assertTrue(colours.contains(activity.getResources().getColor(R.color.graph_bar_today_color)));
        assertTrue(colours.contains(activity.getResources().getColor(R.color.graph_bar_color)));
        assertTrue(colours.contains(Color.parseColor("#619fe6")));
        // The banner container holds exactly one child view.
        assertEquals(1, ((ViewGroup) view.findViewById(R.id.adViewContainer)).getChildCount());
    }

    /** With gaps in the dates the bars run from the earliest weight to today. */
    @Test
    public void olderWeightsWithGapsKeepTheirBars() throws Exception {
        long today = new MyDietDay().getTime();
        inBackground(() -> {
            WeightRepository weights = ServiceRegistry.get(WeightRepository.class);
            // Weights ten days ago, three days ago and today, with gaps between them.
            weights.saveWeight(new Weight(new MyDietDay(daysBefore(today, 10)), 90));
            weights.saveWeight(new Weight(new MyDietDay(daysBefore(today, 3)), 88));
            weights.saveWeight(new Weight(new MyDietDay(today), 87));
            return null;
        });
        View view = openChart(Robolectric.buildActivity(MainActivity.class).setup().get()).getView();
        IBarDataSet bars = ((BarChart) ((LinearLayout) view.findViewById(R.id.chart_container)).getChildAt(0)).getBarData().getDataSets().get(0);
        // From ten days ago through today is 11 bars. Index 0 is the oldest weight, and index 7 is
        // three days before today.
        assertEquals(11, bars.getEntryCount());
        assertEquals(90f, bars.getEntryForIndex(0).getY(), 0.001f);
        assertEquals(88f, bars.getEntryForIndex(7).getY(), 0.001f);
    }

    @Test
    public void editModeSavesTheWeightOfAPickedPastDay() throws Exception {
        long today = new MyDietDay().getTime();
        // A single weight of 80, for today.
        seedWeights(today, 80);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = openChart(activity).getView();

        // The first tap on this button enters edit mode, and the input is filled with today's
        // weight, 80.0.
        view.findViewById(R.id.change_date_btn).performClick();
        EditText input = activity.findViewById(R.id.fill_weight_et);
        await(() -> "80.0".equals(input.getText().toString()));

        activity.findViewById(R.id.change_date).performClick();
        // Runs the main looper so the date picker dialog opened by the tap is shown and becomes
        // the latest dialog.
        shadowIdle();
        Dialog picker = ShadowDialog.getLatestDialog();
        Calendar past = Calendar.getInstance();
        past.setTimeInMillis(daysBefore(today, 3));
        ((DatePicker) picker.findViewById(R.id.date_picker))
                .updateDate(past.get(Calendar.YEAR), past.get(Calendar.MONTH), past.get(Calendar.DAY_OF_MONTH));
        picker.findViewById(R.id.ok).performClick();
        assertEquals(DietManager.DATE_FORMAT.format(past.getTime()), ((TextView) activity.findViewById(R.id.day)).getText().toString());
        // The picked day has no weight, so the input empties.
        await(() -> input.getText().length() == 0);

        input.setText("70");
        // A second tap on the same button saves the input for the picked day and leaves edit mode.
        view.findViewById(R.id.change_date_btn).performClick();
        long pastDay = daysBefore(today, 3);
        await(() -> Double.valueOf(70).equals(weightOn(pastDay)));
        // Today's weight stays at 80, so the save wrote only the picked day.
        assertEquals(80.0, weightOn(today), 0.0);
        // Leaving edit mode removes the input from the view tree.
        assertNull(activity.findViewById(R.id.fill_weight_et));
    }

    /** The keyboard's Done saves; another IME action (it comes with no key event) is passed over; empty input keeps edit mode. */
    @Test
    public void keyboardActionsAndEmptyInputInEditMode() throws Exception {
        long today = new MyDietDay().getTime();
        seedWeights(today, 80);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = openChart(activity).getView();
        view.findViewById(R.id.change_date_btn).performClick();
        EditText input = activity.findViewById(R.id.fill_weight_et);
        await(() -> "80.0".equals(input.getText().toString()));

        input.setText("79.5");
        // An action other than Done must not save, so the assertion further down still expects one
        // row.
        input.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        input.setText("");
        // With empty input the tap saves nothing and edit mode stays, which the next line checks.
        view.findViewById(R.id.change_date_btn).performClick();
        assertTrue(activity.findViewById(R.id.fill_weight_et) != null);
        input.setText("79.5");
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        await(() -> Double.valueOf(79.5).equals(weightOn(today)));
        // One row, so Done replaced today's 80 instead of adding a second row for today.
        assertEquals("1", queryValue("SELECT COUNT(*) FROM Weight"));
    }

    /** Without a diet the BMI is hidden and nothing is left to lose; without weights the home chart only shows a dialog. */
    @Test
    public void noDietHidesBmiAndNoWeightsKeepsHome() throws Exception {
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        // performClick returns true only once a click listener is set, so the condition keeps
        // tapping until home is wired up and the dialog shows.
        await(() -> empty.findViewById(R.id.chart_container).performClick()
                && ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The dialog opens over home, and no chart screen replaces it.
        assertTrue(current(empty) instanceof MainFragment);

        // 90 yesterday and 85 today.
        seedWeights(new MyDietDay().getTime(), 90, 85);
        View view = openChart(Robolectric.buildActivity(MainActivity.class).setup().get()).getView();
        assertEquals(View.GONE, view.findViewById(R.id.graph_bmi_value).getVisibility());
        // No diet means no perfect weight, so left-to-lose is 0.0.
        assertTrue(text(view, R.id.graph_left_lost_value).startsWith("0.0 "));
        // Lost is 90 - 85 = 5.0.
        assertTrue(text(view, R.id.graph_lost_value).startsWith("5.0 "));
    }

    /** The figures of the chart screen for profiles in each branch of their formulas. */
    @Test
    public void bmiAndLossFormulas() {
        DietManager manager = DietManager.getInstance();
        DietConfiguration man = new DietConfiguration(0, 30, Sex.MAN, 175, 90, BodyType.NORMAL, 75,
                DietStage.ATTACK, 0, 0, 5, 40, 100, 0, null, null, null);
        DietConfiguration woman = new DietConfiguration(0, 40, Sex.WOMAN, 160, 58, BodyType.THIN, 60,
                DietStage.ATTACK, 0, 0, 5, 40, 100, 0, null, null, null);
        // 90 / 1.75² = 29.387..., and the exact match with 29.4 shows the result is rounded to one
        // decimal.
        assertEquals(29.4, DietManager.calculateBmi(man.getWeight(), man.getHeight()), 1e-9);

        MyDietDay today = new MyDietDay();
        MyDietDay weekAgo = new MyDietDay(daysBefore(today.getTime(), 7));
        Map<MyDietDay, Double> dropped = history(weekAgo, 90.0, today, 87.44);
        // Left to lose: latest minus the perfect weight, floored at 0, and 0 without a perfect weight.
        assertEquals(12.4, manager.calculateWeightLoss(man.getPerfectWeight(), dropped), 1e-9);
        // 58 - 60 is negative, so the result is floored to 0.
        assertEquals(0.0, manager.calculateWeightLoss(woman.getPerfectWeight(), history(today, 58.0)), 1e-9);
        assertEquals(0.0, manager.calculateWeightLoss(0, dropped), 1e-9);
        // Lost: the first weight minus the latest, only for a drop, with today's weight and two or more days.
        assertEquals(2.6, manager.calculateWeightChange(dropped), 1e-9);
        // A gain from 87 to 90 counts as no loss.
        assertEquals(0.0, manager.calculateWeightChange(history(weekAgo, 87.0, today, 90.0)), 1e-9);
        // The latest weight is yesterday's, not today's, so 0 even though the weight dropped 5.
        assertEquals(0.0, manager.calculateWeightChange(history(weekAgo, 90.0, new MyDietDay(daysBefore(today.getTime(), 1)), 85.0)), 1e-9);
        // A single day gives no change.
        assertEquals(0.0, manager.calculateWeightChange(history(today, 90.0)), 1e-9);
    }

    private static Set<Integer> drawnColours(BarChart chart) {
        // The chart is measured and laid out at a fixed 700 × 400 before drawing, so it has a size
        // to draw at.
        chart.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        chart.layout(0, 0, 700, 400);
        Bitmap bitmap = Bitmap.createBitmap(700, 400, Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        Set<Integer> colours = new HashSet<>();
        // Every pixel is read, so any colour drawn anywhere on the chart ends up in the set.
        for (int x = 0; x < 700; x++) {
            for (int y = 0; y < 400; y++) {
                colours.add(bitmap.getPixel(x, y));
            }
        }
        return colours;
    }

    private static long daysBefore(long day, int days) {
        // Joda subtracts calendar days in the default time zone and keeps the time of day, so the
        // result stays on a day boundary like the one MyDietDay uses.
        return new DateTime(day).minusDays(days).getMillis();
    }

    private static Double weightOn(long day) {
        // Returns null when no row exists for that day; otherwise the stored text is parsed as a
        // Double.
        String value = queryValue("SELECT weightValue FROM Weight WHERE date = ?", day);
        return value == null ? null : Double.valueOf(value);
    }

    /**
     * Arguments alternate MyDietDay and Double, so the count must be even.
     */
    private static Map<MyDietDay, Double> history(Object... dayWeight) {
        Map<MyDietDay, Double> map = new HashMap<>();
        for (int i = 0; i < dayWeight.length; i += 2) {
            map.put((MyDietDay) dayWeight[i], (Double) dayWeight[i + 1]);
        }
        return map;
    }

    /** Stores the weights for consecutive days ending today. */
    private static void seedWeights(long today, double... weights) throws Exception {
        inBackground(() -> {
            for (int i = 0; i < weights.length; i++) {
                // The offset counts down to today. For three weights, index 0 is two days back and
                // index 2 is today.
                long day = daysBefore(today, weights.length - 1 - i);
                ServiceRegistry.get(WeightRepository.class).saveWeight(new Weight(new MyDietDay(day), weights[i]));
            }
            return null;
        });
    }

    /** Taps the home screen's chart once it shows the history, and waits for the chart screen's figures. */
    private static WeightChartFragment openChart(MainActivity activity) throws Exception {
        // A visible lost_value means home has loaded the history, and only then does the tap open
        // the chart.
        await(() -> activity.findViewById(R.id.lost_value) != null
                && activity.findViewById(R.id.lost_value).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.chart_container).performClick();
        // Waits until the chart fragment has a view and has filled in its lost figure, so the
        // tests read computed values rather than empty texts.
        await(() -> current(activity) instanceof WeightChartFragment
                && ((Fragment) current(activity)).getView() != null
                && text(((Fragment) current(activity)).getView(), R.id.graph_lost_value).length() > 0);
        return (WeightChartFragment) current(activity);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void shadowIdle() {
        // Runs the main looper so queued main-thread work, such as showing the date picker,
        // completes.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static Object current(MainActivity activity) {
        // Applies pending fragment transactions so a replace committed by a click is visible to
        // findFragmentById.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(MainActivity.contentFrameId);
    }
}

/*
 * Robolectric tests that drive the start-diet screen inside MainActivity: openStartScreen taps the
 * home header, type and click change the UI and idle the main looper, and await polls until the
 * expected fragment or text appears. Results are checked three ways: on-screen texts, SQL against
 * diet_config and Weight through queryValue, and the currentDietConfigId shared preference that
 * marks the active diet. The count assertions rely on each test beginning with no stored diet.
 */
package ru.talronix.android.dulite;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.talronix.android.dulite.fragmets.BoneFragment;
import ru.talronix.android.dulite.fragmets.DietDetailFragment;
import ru.talronix.android.dulite.fragmets.MainFragment;
import ru.talronix.android.dulite.fragmets.StartAlterationFragment;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.screen.MainActivity;
import ru.talronix.android.dulite.screen.startDiet.StartDietFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talronix.android.dulite.TestSupport.await;
import static ru.talronix.android.dulite.TestSupport.queryValue;

/** J3: the start screen, reached from the home header, computes the plan from the profile and saves the diet. */
@RunWith(RobolectricTestRunner.class)
public class StartDietTest {

    /**
     * Joining the columns with '|' turns a row into one string, so one assertEquals checks the
     * whole plan; the placeholder is bound to the diet id.
     */
    private static final String ROW = "SELECT age || '|' || sex || '|' || bmi || '|' || perfectWeight || '|' || startStage"
            + " || '|' || startDay || '|' || alreadyLost || '|' || attackDays || '|' || alterationDays || '|' || fixationDays"
            + " FROM diet_config WHERE id = ?";

    @Test
    public void startNewDietThenEditIt() throws Exception {
        MainActivity activity = openStartScreen();
        type(activity, R.id.ageEt, "30");
        type(activity, R.id.heightEt, "175");
        type(activity, R.id.weightEt, "90");
        click(activity, R.id.manBtn);
        click(activity, R.id.boneBtn);
        await(() -> current(activity) instanceof BoneFragment);
        click(activity, R.id.bone_normal_btn);
        await(() -> current(activity) instanceof StartDietFragment && "29.4".equals(text(activity, R.id.bmiValueTextView)));
        assertEquals(activity.getString(R.string.overweight), text(activity, R.id.bodyStateValueTextView));
        // Worked check: 90 kg at 1.75 m gives 90 / 3.0625 = 29.39, shown as 29.4, and the weight
        // to lose is 90 - 72.43 = 17.57.
        assertEquals("72.43|17.57|5|70|175", text(activity, R.id.idealValueTextView) + "|" + text(activity, R.id.needLooseValueTextView)
                + "|" + text(activity, R.id.attack) + "|" + text(activity, R.id.alteration) + "|" + text(activity, R.id.fixation));

        click(activity, R.id.start_container);
        await(() -> current(activity) instanceof MainFragment && currentDietId() > 0);
        String id = String.valueOf(currentDietId());
        // The switch was never turned on, so alreadyLost is stored as 0.0; the rest repeats the
        // plan the screen showed.
        assertEquals("30|1|2|72.43|0|1|0.0|5|70|175", queryValue(ROW, id));
        // Starting also records the entered 90 kg as exactly one Weight row dated with MyDietDay's
        // value for today.
        assertEquals("1", queryValue("SELECT COUNT(*) FROM Weight WHERE date = ? AND weightValue = 90", new MyDietDay().getTime()));
        await(() -> text(activity, R.id.stage_left_days).startsWith(activity.getString(R.string.attack_text)));

        // Edit: home header -> day screen -> its menu opens the start screen with the stored values.
        click(activity, R.id.main_diet);
        await(() -> current(activity) instanceof DietDetailFragment);
        ((Toolbar) current(activity).getView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.diet_settings, 0);
        // Checking start_text for the save label confirms the screen opened in edit mode with the
        // stored values, not as a new diet.
        await(() -> current(activity) instanceof StartDietFragment && "30".equals(text(activity, R.id.ageEt))
                && activity.getString(R.string.save_text).equals(text(activity, R.id.start_text)));
        ((EditText) activity.findViewById(R.id.ageEt)).setText("31");
        click(activity, R.id.start_container);
        await(() -> current(activity) instanceof MainFragment && queryValue(ROW, id).startsWith("31|"));
        // A count of 1 together with the unchanged id shows that editing updated the existing row
        // rather than inserting a second one.
        assertEquals("1", queryValue("SELECT COUNT(*) FROM diet_config"));
        assertEquals(id, String.valueOf(currentDietId()));
        // home after the save has nothing beneath it, and its header opens the day screen again
        click(activity, R.id.main_diet);
        await(() -> current(activity) instanceof DietDetailFragment);
        activity.onBackPressed();
        await(() -> current(activity) instanceof MainFragment);
        // The day screen pops back to home, and back from home finishes the activity, so the save
        // left no start screen on the back stack.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Already on the diet: lost weight, start stage, start date, ideal weight and alternation days (the dialogs) make the plan and the next screen. */
    @Test
    public void alreadyOnDietKeepsLostWeightAndLeadsToAlternationSetup() throws Exception {
        MainActivity activity = openStartScreen();
        type(activity, R.id.ageEt, "40");
        type(activity, R.id.heightEt, "165");
        type(activity, R.id.weightEt, "80");
        click(activity, R.id.womenBtn);
        click(activity, R.id.boneBtn);
        await(() -> current(activity) instanceof BoneFragment);
        click(activity, R.id.bone_thin_btn);
        // After BoneFragment closes the start screen is rebuilt, so the switch is awaited rather
        // than read at once.
        await(() -> current(activity) instanceof StartDietFragment && activity.findViewById(R.id.alreadyOnDietSwitch) != null);
        click(activity, R.id.alreadyOnDietSwitch);
        type(activity, R.id.lostWeightEditText, "5");

        // Later events (stage, date, ideal weight) must not wipe the lost weight.
        click(activity, R.id.startFromRow);
        // Pickers set to 1 and 3 become startStage 1 and startDay 3 in the stored row checked at
        // the end.
        AlertDialog stageDialog = (AlertDialog) latestDialog();
        ((NumberPicker) stageDialog.findViewById(R.id.number_picker)).setValue(1);
        ((NumberPicker) stageDialog.findViewById(R.id.number_picker2)).setValue(3);
        stageDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(activity, R.id.start_date_container);
        // The expected date is computed before the dialog and later compared as MyDietDay values,
        // so only the day matters, not the time of day.
        Calendar tenDaysAgo = Calendar.getInstance();
        tenDaysAgo.add(Calendar.DAY_OF_MONTH, -10);
        Dialog dateDialog = latestDialog();
        ((DatePicker) dateDialog.findViewById(R.id.date_picker)).updateDate(tenDaysAgo.get(Calendar.YEAR),
                tenDaysAgo.get(Calendar.MONTH), tenDaysAgo.get(Calendar.DAY_OF_MONTH));
        dateDialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(activity, R.id.perfectWeightBtn);
        AlertDialog idealDialog = (AlertDialog) latestDialog();
        ((EditText) idealDialog.findViewById(R.id.et_number)).setText("65");
        idealDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // excess 15 and lost 5: alternation (5 + 15) * 4 - 3 - 1 = 76 days, fixation (5 + 15) * 10 = 200, no attack
        await(() -> "65.0|15.0|76|200".equals(text(activity, R.id.idealValueTextView) + "|" + text(activity, R.id.needLooseValueTextView)
                + "|" + text(activity, R.id.alteration) + "|" + text(activity, R.id.fixation)));
        // No attack days are planned here, and the stored row confirms attackDays 0.
        assertEquals(View.GONE, activity.findViewById(R.id.attackContainer).getVisibility());
        assertEquals(activity.getString(R.string.obese), text(activity, R.id.bodyStateValueTextView));
        assertEquals(DietManager.DATE_FORMAT.format(tenDaysAgo.getTime()), text(activity, R.id.startDateTextView));
        click(activity, R.id.alterationContainer);
        AlertDialog daysDialog = (AlertDialog) latestDialog();
        ((NumberPicker) daysDialog.findViewById(R.id.number_picker)).setValue(60);
        daysDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        await(() -> "60".equals(text(activity, R.id.alteration)));

        click(activity, R.id.start_container);
        // Because the diet is started past attack, at stage 1, Start leads to the alternation
        // setup instead of home.
        await(() -> current(activity) instanceof StartAlterationFragment && currentDietId() > 0);
        // alreadyLost is still 5.0 after the stage, date and ideal-weight dialogs, which is the
        // point of this test.
        assertEquals("40|2|1|65.0|1|3|5.0|0|60|200", queryValue(ROW, currentDietId()));
        long startDate = Long.parseLong(queryValue("SELECT startDate FROM diet_config"));
        assertEquals(new MyDietDay(tenDaysAgo.getTimeInMillis()).getTime(), new MyDietDay(startDate).getTime());
    }

    /** Start does nothing while a field it needs (here the body type) is empty; "Go back" leaves the screen. */
    @Test
    public void startIsRefusedWhileBodyTypeIsMissing() throws Exception {
        MainActivity activity = openStartScreen();
        type(activity, R.id.ageEt, "30");
        type(activity, R.id.heightEt, "175");
        type(activity, R.id.weightEt, "90");
        click(activity, R.id.manBtn);
        await(() -> "29.4".equals(text(activity, R.id.bmiValueTextView)));
        assertEquals(View.GONE, activity.findViewById(R.id.grayContainer).getVisibility());

        click(activity, R.id.start_container);
        // Nothing should change, so there is nothing to await; about half a second of idling and
        // sleeping gives any background save time to run before the asserts below.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue(current(activity) instanceof StartDietFragment);
        assertEquals("0", queryValue("SELECT COUNT(*) FROM diet_config"));
        // -1 is the preference default, so no diet has been marked as current.
        assertEquals(-1L, currentDietId());

        click(activity, R.id.return_container);
        await(() -> current(activity) instanceof MainFragment);
    }

    private static MainActivity openStartScreen() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> current(activity) instanceof MainFragment);
        click(activity, R.id.main_diet);
        await(() -> current(activity) instanceof StartDietFragment);
        return activity;
    }

    private static long currentDietId() {
        // Reads the same preference file and key the app writes; -1 means no diet has been
        // started.
        return RuntimeEnvironment.getApplication().getSharedPreferences("appState", Context.MODE_PRIVATE)
                .getLong("currentDietConfigId", -1);
    }

    private static Dialog latestDialog() throws Exception {
        // Dialogs appear only after main-looper work, so this waits until the latest one is
        // actually showing before returning it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void type(MainActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Idling lets listeners on the field run, so values derived from it, such as the BMI, are
        // updated before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity activity, int id) {
        TextView view = activity.findViewById(id);
        // A missing view yields an empty string instead of a NullPointerException, so awaits that
        // read text before the view exists keep polling.
        return view == null ? "" : view.getText().toString();
    }

    /** Taps a view and lets the main thread run (ButterKnife ignores a second tap until it has). */
    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment current(MainActivity activity) {
        // Without running pending transactions, a fragment change that was just committed would
        // not yet be visible, and polls would keep seeing the old fragment.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(MainActivity.contentFrameId);
    }
}

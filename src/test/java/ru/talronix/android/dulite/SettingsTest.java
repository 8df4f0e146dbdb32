/*
 * Drives the settings fragment through its views. Each row opens a dialog, helpers set its pickers
 * and press OK, and the main looper is drained after each click so posted work runs. Choices are
 * checked in the shown texts and in the app's preferences. A simulated restart (DietManager reset,
 * the application's onCreate run again, a new activity) shows that they come back. openSettings,
 * restart, resetDietManager and click are package-level so RemindersTest can reuse them. The
 * teardown restores DietManager's fields and the default locale, both process-wide.
 */
package ru.talronix.android.dulite;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import ru.talronix.android.dulite.beans.DietConfiguration;
import ru.talronix.android.dulite.data.db.daoimpl.WeightRepository;
import ru.talronix.android.dulite.data.db.entity.Weight;
import ru.talronix.android.dulite.data.repository.DietConfigRepository;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.fragmets.SettingsFragment;
import ru.talronix.android.dulite.model.BodyType;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.model.Sex;
import ru.talronix.android.dulite.screen.BaseActivity;
import ru.talronix.android.dulite.screen.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talronix.android.dulite.TestSupport.await;
import static ru.talronix.android.dulite.TestSupport.inBackground;
import static ru.talronix.android.dulite.TestSupport.queryValue;

/** J17: the settings screen, reached from the home screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void resetProcessState() {
        resetDietManager();
        // The default locale is process-wide, so it is set back to US for the next test.
        Locale.setDefault(Locale.US);
    }

    @Test
    public void everyChoiceIsSavedAndShownAgainAfterARestart() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = openSettings(controller.get());

        click(activity, R.id.morning_time_container);
        // 7:30 is shown zero-padded as "07:30".
        pickTime(7, 30);
        assertEquals("07:30", text(activity, R.id.morning_time));
        click(activity, R.id.morning_switch);

        click(activity, R.id.water_frequently_container);
        // Picker value 2 reads as "Every 4 hours" and ends up as weekOffset 2 in the WATER_NOTIFY
        // JSON checked after pause.
        pickNumbers(2);
        assertEquals("Every 4 hours", text(activity, R.id.how_often));
        click(activity, R.id.water_time_container);
        pickNumbers(8, 20);
        assertEquals("08:00 – 20:00", text(activity, R.id.water_time));
        click(activity, R.id.water_switch);
        // The water switch is written at once under NOTIFICATION_IS_SELECTED, unlike the morning
        // flag, which is checked only after pause.
        assertFalse(prefs().getBoolean("NOTIFICATION_IS_SELECTED", true));

        click(activity, R.id.walk_time__period_container);
        pickNumbers(10, 20);
        assertEquals("10:00 – 20:00", text(activity, R.id.walk_time_period));
        click(activity, R.id.walk_frequently_container);
        // Value 3 reads as "Once a day" and is stored as 3 under walk_notify_frequently.
        pickNumbers(3);
        assertEquals("Once a day", text(activity, R.id.how_often_walk));
        click(activity, R.id.walk_time_container);
        pickTime(19, 15);
        assertEquals("19:15", text(activity, R.id.walk_time));
        assertEquals(3, prefs().getInt("walk_notify_frequently", -1));
        assertEquals(10, prefs().getInt("walk_notify_interval_from", -1));

        // The morning flag and the water JSON are asserted only after this pause, while the walk
        // values were already in the preferences.
        controller.pause();
        assertFalse(prefs().getBoolean("MORNING_NOTIFICATION", true));
        assertTrue(prefs().getString("WATER_NOTIFY", "").contains("\"weekOffset\":2"));

        controller.stop().destroy();
        // The old activity is destroyed first, so the new one shows only what was read back from
        // storage.
        activity = openSettings(restart());
        assertFalse(((Switch) activity.findViewById(R.id.morning_switch)).isChecked());
        assertEquals("07:30", text(activity, R.id.morning_time));
        assertFalse(((Switch) activity.findViewById(R.id.water_switch)).isChecked());
        assertEquals("Every 4 hours", text(activity, R.id.how_often));
        assertEquals("08:00 – 20:00", text(activity, R.id.water_time));
        assertTrue(((Switch) activity.findViewById(R.id.walk_switch)).isChecked());
        assertEquals("Once a day", text(activity, R.id.how_often_walk));
        assertEquals("19:15", text(activity, R.id.walk_time));
    }

    @Test
    public void aNewLanguageRestartsTheAppInIt() throws Exception {
        MainActivity activity = openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals("English", text(activity, R.id.language_selected));

        click(activity, R.id.language_container);
        // Picker value 1 selects Russian, stored as "ru" under language_key.
        pickNumbers(1);
        assertEquals("ru", prefs().getString("language_key", null));

        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // The restart clears the task, so the old activity stack does not stay beneath the new
        // MainActivity.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // Built from the restart intent with "ru" stored, so both the settings row and the app's
        // strings come out in Russian.
        MainActivity restarted = openSettings(Robolectric.buildActivity(MainActivity.class, restart).setup().get());
        assertEquals("Русский", text(restarted, R.id.language_selected));
        assertEquals("Настройки", restarted.getString(R.string.settings));
    }

    @Test
    public void resetsClearTheCurrentDietAndTheWeights() throws Exception {
        long today = new MyDietDay().getTime();
        // The weight and the diet configuration are stored off the main thread. The id returned by
        // insert is the one StartDietEvent names.
        long id = inBackground(() -> {
            ServiceRegistry.get(WeightRepository.class).saveWeight(new Weight(new MyDietDay(), 80));
            return ServiceRegistry.get(DietConfigRepository.class).insert(new DietConfiguration(0, 30, Sex.MAN, 175, 90,
                    BodyType.NORMAL, 75, DietStage.ATTACK, 0, 0, 5, 40, 100, today, null, null, null));
        });
        ServiceRegistry.get(AppStore.class).dispatch(new AppStore.StartDietEvent(id));
        SharedPreferences appState = app.getSharedPreferences("appState", Context.MODE_PRIVATE);
        // The dispatch stores the current configuration id in the appState preferences
        // asynchronously, so the test waits for it.
        await(() -> appState.getLong("currentDietConfigId", -1) == id);
        MainActivity activity = openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());

        click(activity, R.id.reset_calendar_container);
        confirm();
        // The default is 0 here, not -1, so a missing key does not pass the wait; the reset must
        // write -1 itself.
        await(() -> appState.getLong("currentDietConfigId", 0) == -1);
        // Resetting the calendar drops only the current diet's id and keeps both rows.
        assertEquals("1", queryValue("SELECT COUNT(*) FROM diet_config"));
        assertEquals("1", queryValue("SELECT COUNT(*) FROM weight"));

        click(activity, R.id.weight_calendar_container);
        confirm();
        // The weight reset deletes the weight rows, which happens asynchronously.
        await(() -> "0".equals(queryValue("SELECT COUNT(*) FROM weight")));
    }

    /** The settings item of the home screen's toolbar menu. */
    static MainActivity openSettings(MainActivity activity) throws Exception {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.action_settings, 0);
        await(() -> {
            // Runs the transaction on each poll, so the SettingsFragment is found as soon as it is
            // committed.
            activity.getSupportFragmentManager().executePendingTransactions();
            return activity.getSupportFragmentManager().findFragmentById(MainActivity.contentFrameId) instanceof SettingsFragment;
        });
        return activity;
    }

    /** A new process: DietManager back to its first state, the app's start run again, a new activity. */
    static MainActivity restart() {
        // DietManager is reset before onCreate, so any value seen afterwards was loaded from
        // storage.
        resetDietManager();
        RuntimeEnvironment.getApplication().onCreate();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void resetDietManager() {
        DietManager manager = DietManager.getInstance();
        // Restores meals and hints shown, no morning start, no start or end date, week offset 0
        // and no task.
        manager.setShowMeals(true);
        manager.setMorningStart(null);
        manager.setShowHints(true);
        manager.setStartDate(null);
        manager.setEndDate(null);
        manager.setWeekOffset(0);
        manager.setTask(null);
    }

    static void click(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted, such as showing a dialog, before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs() {
        return BaseActivity.getPreferences(RuntimeEnvironment.getApplication());
    }

    /** Sets the open picker dialog's number pickers in order and presses OK. */
    private static void pickNumbers(int... values) {
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // One value goes to the single picker, and two go to the from and to pickers in that
        // order.
        int[] ids = values.length == 1 ? new int[]{R.id.number_picker} : new int[]{R.id.number_picker_from, R.id.number_picker_to};
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) dialog.findViewById(ids[i])).setValue(values[i]);
        }
        // Presses OK, then idles so the handler's follow-up work is done before the caller checks.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void pickTime(int hour, int minute) {
        // The time dialog uses its own layout, so OK is its R.id.ok view rather than a dialog
        // button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        TimePicker picker = dialog.findViewById(R.id.time_picker);
        picker.setHour(hour);
        picker.setMinute(minute);
        dialog.findViewById(R.id.ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles after the positive button so the confirmed reset is started before the caller
        // waits on its result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}

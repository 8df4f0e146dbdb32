/*
 * Checks that the first start moves old preference data into the database. LegacyApp commits
 * settings, a weight history and a water history to preferences, and only then lets
 * MainApplication.onCreate run. The test polls until the move has emptied the old values and
 * recorded a current diet config id. It then reads the diet_config row and the FluidIntake and
 * Weight rows keyed by the parsed day.
 */
package ru.talronix.android.dulite;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.screen.BaseActivity;

import static org.junit.Assert.assertEquals;
import static ru.talronix.android.dulite.TestSupport.await;
import static ru.talronix.android.dulite.TestSupport.queryValue;

/** J1: the app's start moves the legacy preferences into the database. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppStartTest.LegacyApp.class)
public class AppStartTest {

    static final long START_DATE = 1580515200000L;

    /** The app as an old version left it: settings, water and weight history only in preferences. */
    public static class LegacyApp extends MainApplication {
        @Override
        public void onCreate() {
            // commit() writes synchronously, so every value is stored before super.onCreate starts
            // the move.
            BaseActivity.getEditor(this).putInt("AGE", 30).putFloat("HEIGHT", 175f).putFloat("WEIGHT", 90f)
                    .putInt("SEX_SETTINGS", 1).putInt("IBMI_SETTINGS", 2).putLong("START_DATE", START_DATE)
                    .putString("WEIGHT_HISTORY", "{\"01-02-2020\":91.5}").commit();
            // The water history lives in its own "WATER" file, opened with the same mode 4 that
            // the test uses to read it back.
            getSharedPreferences("WATER", 4).edit().putString("WATER", "{\"01-02-2020\":500}").commit();
            super.onCreate();
        }
    }

    @Test
    public void legacyPreferencesMoveIntoTheDatabase() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The move can finish after start-up, so the test waits for all four markers together: AGE
        // reset to -1, both histories emptied to "" and a positive currentDietConfigId.
        await(() -> BaseActivity.getPreferences(app).getInt("AGE", 0) == -1
                && "".equals(BaseActivity.getPreferences(app).getString("WEIGHT_HISTORY", null))
                && "".equals(app.getSharedPreferences("WATER", 4).getString("WATER", null))
                && app.getSharedPreferences("appState", Context.MODE_PRIVATE).getLong("currentDietConfigId", -1) > 0);

        String id = String.valueOf(app.getSharedPreferences("appState", Context.MODE_PRIVATE).getLong("currentDietConfigId", -1));
        assertEquals("1", queryValue("SELECT COUNT(*) FROM diet_config"));
        // 30, 1 and 2 come from AGE, SEX_SETTINGS and IBMI_SETTINGS; the 90f WEIGHT is stored as
        // REAL and prints as 90.0.
        assertEquals("30|1|2|90.0|1580515200000", queryValue(
                "SELECT age || '|' || sex || '|' || bmi || '|' || bodyWeight || '|' || startDate FROM diet_config WHERE id = ?", id));
        // The legacy JSON key is parsed the way the app parses it, giving the millisecond day that
        // both tables key their rows by.
        long day = MyDietDay.parseDefault("01-02-2020").getTime();
        assertEquals("500", queryValue("SELECT intakeVolume FROM FluidIntake WHERE intakeTime = ?", day));
        assertEquals("91.5", queryValue("SELECT weightValue FROM Weight WHERE date = ?", day));
    }
}

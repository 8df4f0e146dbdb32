/*
 * Tests the rating screen opened from the navigation drawer. The stars chosen are stored under the
 * RATE preference and shown as a text, "later" returns home, and the rate button sends a low
 * rating to the feedback screen and a high one to the store. The DietManager rating is
 * process-wide, so it is set to 4 before and after each test. openRating is package-level so other
 * tests can reuse it. Moving the drawer needs the looper advanced while the window is drawn, which
 * slideDrawer does.
 */
package ru.talronix.android.dulite;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ru.talronix.android.dulite.fragmets.MainFragment;
import ru.talronix.android.dulite.fragmets.RateAppFragment;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.screen.BaseActivity;
import ru.talronix.android.dulite.screen.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talronix.android.dulite.TestSupport.await;
import static ru.talronix.android.dulite.TestSupport.clickNavigation;

/**
 * J18: the rating screen (RateAppKey), opened from the drawer's row.
 */
@RunWith(RobolectricTestRunner.class)
public class RateAppTest {

    /**
     * Every test begins with four stars in memory, the same value the first test's restart sets
     * before reloading.
     */
    @Before
    public void resetRating() {
        DietManager.getInstance().setRating(4);
    }

    @After
    public void tearDown() {
        // lets ButterKnife's one-click-a-frame guard (a static flag) open again before the looper is reset
        shadowOf(Looper.getMainLooper()).idle();
        resetRating();
    }

    @Test
    public void starsAreSavedRestoredAndLaterGoesHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = openRating();
        // Two stars are saved at once, with no extra looper step, and shown with the R.string.bad
        // text.
        activity.findViewById(R.id.star2).performClick();
        assertEquals(2, BaseActivity.getPreferences(app).getInt("RATE", 0));
        assertEquals(app.getString(R.string.bad), rateText(activity));

        activity.findViewById(R.id.later).performClick();
        await(() -> current(activity) instanceof MainFragment);
        activity.onBackPressed(); // nothing beneath home
        assertTrue(activity.isFinishing());

        // a new process: the rating comes back from the preferences at the app's start
        DietManager.getInstance().setRating(4);
        app.onCreate();
        assertEquals(app.getString(R.string.bad), rateText(openRating()));
    }

    @Test
    public void lowRatingOpensFeedbackAndHighRatingTheStore() throws Exception {
        MainActivity activity = openRating();
        // With three stars the rate button leads to RateDialogActivity, and with four stars it
        // leads to the store's market link. The threshold therefore lies between 3 and 4.
        activity.findViewById(R.id.star3).performClick();
        activity.findViewById(R.id.rate).performClick();
        Intent feedback = shadowOf(activity).getNextStartedActivity();
        assertEquals(RateDialogActivity.class.getName(), feedback.getComponent().getClassName());

        activity.findViewById(R.id.star4).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the rate button takes one click a frame
        activity.findViewById(R.id.rate).performClick();
        // getNextStartedActivity hands out started intents in order and removes each one, so this
        // is the store intent, not the feedback intent again.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + activity.getPackageName(), store.getDataString());
    }

    static MainActivity openRating() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> current(activity) instanceof MainFragment);
        // The toolbar's navigation button opens the drawer. The slide after it lets the drawer
        // reach its open position before the check.
        clickNavigation(activity.findViewById(R.id.toolbar));
        slideDrawer(activity);
        assertTrue(activity.getDrawerLayout().isDrawerOpen(Gravity.START));
        activity.findViewById(R.id.drawer_rate_app).performClick();
        // The row tap starts closing the drawer, and a second slide lets it close. The wait then
        // requires both the rating fragment and a closed drawer.
        slideDrawer(activity);
        await(() -> current(activity) instanceof RateAppFragment && !activity.getDrawerLayout().isDrawerOpen(Gravity.START));
        return activity;
    }

    /** The drawer moves only while the window is drawn. */
    private static void slideDrawer(MainActivity activity) {
        // The canvas is only a target for draw calls, so a 1×1 bitmap is enough.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Twenty rounds of 50 ms advance the main looper by one second in all, with a draw after
        // each step.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static String rateText(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.rate_text)).getText().toString();
    }

    private static Object current(MainActivity activity) {
        // Runs pending transactions before the lookup, so a fragment that was just committed is
        // already found.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity.getSupportFragmentManager().findFragmentById(MainActivity.contentFrameId);
    }
}

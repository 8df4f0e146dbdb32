/*
 * Robolectric tests that drive the home screen's walk widget and check what follows from it: the
 * intents sent to WalkTimerService, the service's foreground notification, and today's walk total
 * as shown and as saved in preferences. WalkedApp and NearlyWalkedApp store an earlier walk for
 * today before the app starts. WalkedApp also routes RxJava's computation scheduler to the shared
 * TIME scheduler, so the periodic save runs only when a test advances it. nextService takes queued
 * service intents one at a time and in order, so each tap that sends one must be matched by one
 * nextService call. tearDown destroys any service that was built and clears the scheduler handler,
 * because Robolectric keeps statics between tests.
 */
package ru.talronix.android.dulite;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.screen.BaseActivity;
import ru.talronix.android.dulite.screen.MainActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talronix.android.dulite.TestSupport.await;

/** J10: the home screen's walk widget drives WalkTimerService, whose ticks make today's walk total. */
@RunWith(RobolectricTestRunner.class)
public class WalkTimerTest {

    /**
     * Virtual clock shared with WalkedApp's scheduler handler; nothing scheduled on it runs until
     * a test calls advanceTimeBy.
     */
    static final TestScheduler TIME = new TestScheduler();

    /**
     * The app as a walk of 58 s earlier today left it, with the store's timed work (the save every 10 s) on a
     * scheduler the test moves on.
     */
    public static class WalkedApp extends TestApplication {
        @Override
        public void onCreate() {
            // Committed before super.onCreate so the value is already stored when the app starts.
            // The value is a JSON map from today's MyDietDay string to milliseconds: 58000 ms is
            // shown as 0 min 58 s.
            BaseActivity.getEditor(this).putString("WALK_TIME_LONG1", "{\"" + new MyDietDay() + "\":58000}").commit();
            // Set before super.onCreate so computation work set up during startup already lands on
            // TIME; tearDown passes null to undo this.
            RxJavaPlugins.setComputationSchedulerHandler(scheduler -> TIME);
            super.onCreate();
        }
    }

    /** The app as a walk of 59:58 earlier today left it, two seconds short of the 60 minutes out of a diet. */
    public static class NearlyWalkedApp extends TestApplication {
        @Override
        public void onCreate() {
            // 3598000 ms is 59 min 58 s. There is no scheduler override here, so the real clock
            // runs and the test simply waits with await.
            BaseActivity.getEditor(this).putString("WALK_TIME_LONG1", "{\"" + new MyDietDay() + "\":3598000}").commit();
            super.onCreate();
        }
    }

    /**
     * Stays null in tests that never build the service, which is why tearDown checks it.
     */
    private ServiceController<WalkTimerService> service;

    @After
    public void tearDown() {
        if (service != null) {
            // Destroys the built service so it cannot carry into the next test.
            service.destroy();
        }
        // Passing null restores RxJava's default computation scheduler for later tests.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    @Test
    public void tapsOnTheWidgetStartStopAndResetTheService() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no stored walk, the start intent carries did_walk 0. The default of -1 tells a
        // missing extra apart from a zero one.
        activity.findViewById(R.id.man_container).performClick();
        Intent start = nextService();
        assertEquals("ru.talronix.android.dulite.action_start", start.getAction());
        assertEquals(0L, start.getLongExtra("did_walk", -1));

        // Each tap queues its own intent, and nextService returns them in the order they were
        // sent.
        activity.findViewById(R.id.timer_text_begin).performClick();
        assertEquals("ru.talronix.android.dulite.action_stop", nextService().getAction());
        activity.findViewById(R.id.timer_reset).performClick();
        assertEquals("ru.talronix.android.dulite.action_reset", nextService().getAction());
    }

    @Test
    @Config(application = WalkedApp.class)
    public void todaysTotalIsRestoredCountedOnAndSaved() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView value = activity.findViewById(R.id.timer_value);
        await(() -> activity.getString(R.string.x_of_y_min, 0, 58, 60).equals(value.getText().toString()));

        // Tapping the time text also starts the walk, and the intent hands the service the
        // restored 58000 ms.
        activity.findViewById(R.id.timer_value).performClick();
        Intent start = nextService();
        assertEquals(58000L, start.getLongExtra("did_walk", -1));
        // Robolectric does not run services on startService, so the test builds the service from
        // the recorded intent and starts it as start id 1.
        service = Robolectric.buildService(WalkTimerService.class, start).create().startCommand(0, 1);
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
        // a whole minute is shown as such, not as the start prompt
        await(() -> activity.getString(R.string.x_of_y_min, 1, 0, 60).equals(value.getText().toString()));

        activity.findViewById(R.id.man_container).performClick();
        // The intent from the second tap goes to the same running service as start id 2.
        service.withIntent(nextService()).startCommand(0, 2);
        // Reads the store's total before the 10 s advance, so the assertion checks that the save
        // writes the store's current value.
        long walked = walked();
        TIME.advanceTimeBy(10, TimeUnit.SECONDS);
        assertEquals("{\"" + new MyDietDay() + "\":" + walked + "}",
                BaseActivity.getPreferences(RuntimeEnvironment.getApplication()).getString("WALK_TIME_LONG1", ""));
    }

    /** A reset is saved as a tick is, so the next start restores no walk. */
    @Test
    @Config(application = WalkedApp.class)
    public void aResetIsSaved() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView value = activity.findViewById(R.id.timer_value);
        await(() -> activity.getString(R.string.x_of_y_min, 0, 58, 60).equals(value.getText().toString()));
        // The reset tap clears today's time. The 10 s advance runs the timed save, which should
        // then write 0 for today.
        activity.findViewById(R.id.timer_reset).performClick();
        TIME.advanceTimeBy(10, TimeUnit.SECONDS);
        assertEquals("{\"" + new MyDietDay() + "\":0}",
                BaseActivity.getPreferences(RuntimeEnvironment.getApplication()).getString("WALK_TIME_LONG1", ""));
    }

    /** Below the stage's target home shows the walking animation; a walk that reaches it, the check mark. */
    @Test
    @Config(application = NearlyWalkedApp.class)
    public void aWalkThatReachesTheTargetShowsTheCheckMark() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView value = activity.findViewById(R.id.timer_value);
        await(() -> activity.getString(R.string.x_of_y_min, 59, 58, 60).equals(value.getText().toString()));
        ImageView man = activity.findViewById(R.id.man);
        // Below the 60-minute target the walking animation is the view's background and no image
        // is set.
        assertTrue(man.getBackground() instanceof AnimationDrawable);
        assertNull(man.getDrawable());

        activity.findViewById(R.id.man_container).performClick();
        service = Robolectric.buildService(WalkTimerService.class, nextService()).create().startCommand(0, 1);
        // Waits about two seconds of real ticks, well within await's limit of 400 × 25 ms, for
        // 60:00 to show.
        await(() -> activity.getString(R.string.x_of_y_min, 60, 0, 60).equals(value.getText().toString()));
        // A fresh activity reads the state again, and that state has now reached the target, so it
        // shows the check mark.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView mark = again.findViewById(R.id.man);
        assertEquals(R.drawable.galka_ok, shadowOf(mark.getDrawable()).getCreatedFromResId());
        // the check-marked home still follows the running walk
        TextView begin = again.findViewById(R.id.timer_text_begin);
        await(() -> again.getString(R.string.pause_walk).equals(begin.getText().toString()));
    }

    @Test
    public void theNotificationsExitButtonStopsTheService() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.man_container).performClick();
        service = Robolectric.buildService(WalkTimerService.class, nextService()).create().startCommand(0, 1);
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();

        // A parent view to inflate the notification's RemoteViews into, so its exit button can be
        // clicked.
        FrameLayout parent = new FrameLayout(activity);
        notification.contentView.apply(RuntimeEnvironment.getApplication(), parent).findViewById(R.id.btn_notification_exit).performClick();
        // Clicking the exit button fires its intent, which Robolectric records as a started
        // service and nextService returns.
        Intent pressed = nextService();                        // the button's intent: the service tells the store
        assertEquals("ru.talronix.android.dulite.action_exit_notif", pressed.getAction());
        service.withIntent(pressed).startCommand(0, 2);
        Intent exit = nextService();                           // the store tells the service to exit
        assertEquals("ru.talronix.android.dulite.action_exit", exit.getAction());
        service.withIntent(exit).startCommand(0, 3);
        // The service is checked two ways: it stopped itself, and it also left the foreground.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
    }

    private static Intent nextService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A one-slot array lets the lambda store the intent it polled. getNextStartedService
        // removes what it returns, and a null poll removes nothing.
        Intent[] next = new Intent[1];
        await(() -> (next[0] = shadowOf(app).getNextStartedService()) != null);
        return next[0];
    }

    private static long walked() {
        // blockingFirst takes the store's current state. A day with no entry counts as 0.
        Long time = ServiceRegistry.get(AppStore.class).observeState().blockingFirst().getWalkTimes().get(new MyDietDay());
        return time == null ? 0 : time;
    }
}

/*
 * Tests the three reminders as WorkManager unique work. Starting the main activity queues one
 * request under each name, the settings switches cancel and queue them again, and each run posts
 * its notification and queues the next request. enqueued reads the work infos for one name and
 * keeps only the ENQUEUED ones. The run tests start a queued request directly through
 * WorkManagerImpl, then wait until a different request is waiting. The delay test calls each
 * worker's companion computeDelay with fixed June 2021 instants built by at. DietManager state is
 * reset after each test with the settings test's helper.
 */
package ru.talronix.android.dulite;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.os.Looper;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ru.talronix.android.dulite.data.db.daoimpl.FluidIntakeRepository;
import ru.talronix.android.dulite.data.db.entity.FluidIntake;
import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.model.DietManager;
import ru.talronix.android.dulite.model.MyDietDay;
import ru.talronix.android.dulite.screen.MainActivity;
import ru.talronix.android.dulite.work.MorningNotifyWorker;
import ru.talronix.android.dulite.work.NotifySchedule;
import ru.talronix.android.dulite.work.WalkNotifyWorker;
import ru.talronix.android.dulite.work.WaterNotifyWorker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ru.talronix.android.dulite.SettingsTest.click;
import static ru.talronix.android.dulite.SettingsTest.openSettings;
import static ru.talronix.android.dulite.TestSupport.await;
import static ru.talronix.android.dulite.TestSupport.inBackground;

/** J12: the morning, water and walk reminders on WorkManager, as the settings turn them on and off. */
@RunWith(RobolectricTestRunner.class)
public class RemindersTest {

    /**
     * Unique work names, one per reminder.
     */
    private static final String MORNING = "morningWorkNotification";
    private static final String WATER = "waterWorkNotification";
    private static final String WALK = "walkWorkNotification";
    /**
     * One hour in milliseconds, the unit of most expected delays.
     */
    private static final long HOUR = 3600000L;

    private final Context app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    @After
    public void resetProcessState() {
        SettingsTest.resetDietManager();
    }

    @Test
    public void eachSwitchQueuesExactlyOneReminderAndOffCancelsIt() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, enqueued(MORNING).size());
        assertEquals(1, enqueued(WATER).size());
        assertEquals(1, enqueued(WALK).size());
        // the jobs that carry the queued reminders name a service the app declares
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Waits for exactly 3 pending jobs, one per reminder, before checking each job's service.
        await(() -> jobs.getAllPendingJobs().size() == 3);
        for (JobInfo job : jobs.getAllPendingJobs()) {
            // getServiceInfo throws NameNotFoundException for an undeclared component, and the
            // service must also be enabled.
            assertTrue(app.getPackageManager().getServiceInfo(job.getService(), 0).enabled);
        }

        MainActivity activity = openSettings(controller.get());
        // Two pause and resume rounds must not add requests: each name still has one.
        controller.pause().resume().pause().resume();
        assertEquals(1, enqueued(MORNING).size());
        assertEquals(1, enqueued(WATER).size());

        // The walk switch acts at once: off cancels the request and on queues it again.
        click(activity, R.id.walk_switch);
        assertEquals(0, enqueued(WALK).size());
        click(activity, R.id.walk_switch);
        assertEquals(1, enqueued(WALK).size());

        click(activity, R.id.morning_switch);
        click(activity, R.id.water_switch);
        // Morning and water are cancelled only once the activity pauses, while walk stays queued.
        controller.pause();
        assertEquals(0, enqueued(MORNING).size());
        assertEquals(0, enqueued(WATER).size());
        assertEquals(1, enqueued(WALK).size());
    }

    @Test
    public void eachRunPostsItsNotificationAndQueuesTheNext() throws Exception {
        // Keeps today's intake at 500 ml, below the 2000 ml limit that the water-hours test uses.
        saveIntake(500);
        Robolectric.buildActivity(MainActivity.class).setup();

        // Notification ids are 1 for morning, 2 for water and 0 for walk, each with its own
        // channel and text.
        assertPostedAndQueuesNext(MORNING, 1, "morning_notify_channel", R.string.write_weight_time);
        assertPostedAndQueuesNext(WATER, 2, "water_notify_channel", R.string.write_water_time_text);
        assertPostedAndQueuesNext(WALK, 0, "walk_notify_channel_id", R.string.walk_time_text_two);
    }

    @Test
    public void waterPostsNothingOutsideItsHoursOrOnceTheDayLimitIsDrunk() throws Exception {
        saveIntake(500);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // A window of whole hours that leaves out the current hour and the next.
        setWaterHours(hour >= 3 ? 1 : hour + 2, hour >= 3 ? hour - 1 : 23);
        // For example, at 14:xx the window is 1..13 and at 01:xx it is 3..23, so the run falls
        // outside it either way.
        Robolectric.buildActivity(MainActivity.class).setup();
        runAndWaitPastTheTimeout(WATER);
        assertNull(shadowOf(notifications).getNotification(2));

        setWaterHours(hour, hour); // from == to: every hour
        saveIntake(1500); // 2000 ml, the limit outside the attack stage
        runAndWaitPastTheTimeout(WATER);
        assertNull(shadowOf(notifications).getNotification(2));
        // The run still queued its successor although it posted nothing.
        assertEquals(1, enqueued(WATER).size());
    }

    @Test
    public void delaysFollowTheHourWindowAndTheDailyTime() {
        // 14:20 on 15 June, the base instant for most cases.
        long at1420 = at(15, 14, 20);
        Data.Builder data = new Data.Builder();
        // every 2 hours inside 9..21: the next step; past the window: the window's start tomorrow
        assertEquals(2 * HOUR, WalkNotifyWorker.Companion.computeDelay(at1420, walk(1, 0), data));
        // From 20:00 the expected 13 hours lead to 09:00 the next day, the window's start.
        assertEquals(13 * HOUR, WalkNotifyWorker.Companion.computeDelay(at(15, 20, 0), walk(1, 0), data));
        // before the window: that day's start (9 - 3)
        assertEquals(6 * HOUR, WalkNotifyWorker.Companion.computeDelay(at(15, 3, 0), walk(0, 0), data));
        // once a day: today's time if still ahead, else the same time on the next day; it is passed on
        assertEquals(4 * HOUR - 20 * 60000L, WalkNotifyWorker.Companion.computeDelay(at1420, walk(3, at(15, 18, 0)), data));
        // The chosen instant is written into the builder under exact_time. It is 18:00 on the 15th
        // here, and 18:00 on the 16th after the next call, although that schedule's time was set
        // on the 10th.
        assertEquals(at(15, 18, 0), data.build().getLong("exact_time", 0));
        assertEquals(22 * HOUR, WalkNotifyWorker.Companion.computeDelay(at(15, 20, 0), walk(3, at(10, 18, 0)), data));
        assertEquals(at(16, 18, 0), data.build().getLong("exact_time", 0));

        // With 2 and the window 8..20 the delay is 4 hours, reaching 18:20 inside the window;
        // picker value 2 is also "Every 4 hours" on the settings screen.
        assertEquals(4 * HOUR, WaterNotifyWorker.Companion.computeDelay(at1420, 2, 8, 20, 0));
        // With the window ending at 16, the expected 18 hours from 14:20 lead to 08:20 the next
        // day.
        assertEquals(18 * HOUR, WaterNotifyWorker.Companion.computeDelay(at1420, 2, 8, 16, 0));
        // Before the window, at 06:10 with 0, the wait is 2 hours, to 08:10.
        assertEquals(2 * HOUR, WaterNotifyWorker.Companion.computeDelay(at(15, 6, 10), 0, 8, 20, 0));
        // With 3 and an exact time of 08:00 on the 12th, today's 08:00 has passed, so the delay
        // runs to 08:00 on the 16th.
        assertEquals(at(16, 8, 0) - at1420, WaterNotifyWorker.Companion.computeDelay(at1420, 3, 8, 20, at(12, 8, 0)));

        // A stored 09:00 from the 10th gives one hour at 08:00, and at 14:20 it runs to 09:00 on
        // the 16th.
        assertEquals(at(15, 9, 0) - at(15, 8, 0), MorningNotifyWorker.Companion.computeDelay(at(15, 8, 0), at(10, 9, 0)));
        assertEquals(at(16, 9, 0) - at1420, MorningNotifyWorker.Companion.computeDelay(at1420, at(10, 9, 0)));
    }

    private void assertPostedAndQueuesNext(String name, int id, String channel, int text) throws Exception {
        WorkInfo queued = enqueued(name).get(0);
        // Starts the queued request at once instead of waiting out its delay.
        WorkManagerImpl.getInstance(app).startWork(queued.getId().toString());
        // Both must hold: the notification is posted and a new request waits under the same name.
        await(() -> shadowOf(notifications).getNotification(id) != null && queuedNext(name, queued));
        Notification notification = shadowOf(notifications).getNotification(id);
        assertEquals(channel, notification.getChannelId());
        assertEquals(app.getString(text), notification.extras.getString(Notification.EXTRA_TEXT));
    }

    /** Runs the queued request and waits past the water reminder's 3 s database timeout. */
    private void runAndWaitPastTheTimeout(String name) throws Exception {
        WorkInfo queued = enqueued(name).get(0);
        WorkManagerImpl.getInstance(app).startWork(queued.getId().toString());
        await(() -> queuedNext(name, queued));
        // Forty rounds of 100 ms give about 4 s in all, each draining the main looper.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    /** Exactly one request waits, and it is not the one that ran. */
    private boolean queuedNext(String name, WorkInfo ran) throws Exception {
        List<WorkInfo> waiting = enqueued(name);
        // Comparing ids, not just the count, tells a fresh request apart from the one that just
        // ran.
        return waiting.size() == 1 && !waiting.get(0).getId().equals(ran.getId());
    }

    private List<WorkInfo> enqueued(String name) throws Exception {
        List<WorkInfo> result = new ArrayList<>();
        // Blocks for at most 10 s, and get throws TimeoutException beyond that. A unique name can
        // also list finished or cancelled requests, which the state filter drops.
        for (WorkInfo info : WorkManager.getInstance(app).getWorkInfosForUniqueWork(name).get(10, TimeUnit.SECONDS)) {
            if (info.getState() == WorkInfo.State.ENQUEUED) {
                result.add(info);
            }
        }
        return result;
    }

    private static void saveIntake(int ml) throws Exception {
        inBackground(() -> {
            // The intake row is dated today, the same day the water worker's limit check is about.
            ServiceRegistry.get(FluidIntakeRepository.class).saveIntake(new FluidIntake(0L, new MyDietDay().getTime(), ml, 0));
            return null;
        });
    }

    private static void setWaterHours(int from, int to) {
        DietManager manager = DietManager.getInstance();
        Calendar calendar = Calendar.getInstance();
        // Only the hour of the current date-time changes, so the two dates carry the window's
        // start and end hours into DietManager.
        calendar.set(Calendar.HOUR_OF_DAY, from);
        manager.setStartDate(calendar.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, to);
        manager.setEndDate(calendar.getTime());
    }

    private static NotifySchedule walk(int frequency, long exactTime) {
        // The walk schedule used in the delay cases: enabled, window 9..21, with the given
        // frequency and exact time.
        return new NotifySchedule(true, frequency, 9, 21, exactTime);
    }

    /** A June 2021 day and time, local time (no daylight-saving change that month). */
    private static long at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the seconds and milliseconds of the current time, so each instant is a
        // whole minute and differences are exact.
        calendar.clear();
        calendar.set(2021, Calendar.JUNE, day, hour, minute);
        return calendar.getTimeInMillis();
    }
}

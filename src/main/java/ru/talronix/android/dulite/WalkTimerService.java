/*
 * Foreground Android service that counts walking time and shows it in an ongoing notification with
 * toggle, reset and exit buttons. Commands arrive as intents built by the static helpers.
 * onStartCommand sets running and elapsedMillis, starts or cancels a java.util.Timer, and redraws
 * the notification. Each tick adds one second to the local count, dispatches a WalkTimerUpdate to
 * the AppStore, and redraws again. Button presses come back as the *_NOTIF actions, which leave
 * the timer alone and only forward an event to the store.
 */
package ru.talronix.android.dulite;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import java.util.Timer;
import java.util.TimerTask;

import ru.talronix.android.dulite.di.ServiceRegistry;
import ru.talronix.android.dulite.screen.MainActivity;

public final class WalkTimerService extends Service {
    private NotificationManager notificationManager;

    private AppStore store;

    private PendingIntent resetIntent;
    private PendingIntent toggleIntent;
    private PendingIntent exitIntent;

    private NotificationCompat.Builder notificationBuilder;
    /**
     * Reset on every onStartCommand, so the first redraw after each command goes through
     * startForeground and later ones go through notify.
     */
    private boolean notificationShown;

    private boolean running;
    /**
     * Written both by onStartCommand on the main thread and by the timer's background thread.
     */
    private long elapsedMillis;

    private Timer timer;

    public WalkTimerService() {
        // The store is looked up when the service object is constructed, so ServiceRegistry must
        // already hold an AppStore by then.
        store = ServiceRegistry.INSTANCE.get(AppStore.class);
    }

    public static Intent stopIntent(Context context) {
        return createIntent(context, ACTION_STOP);
    }

    public static Intent resetTimerIntent(Context context) {
        return createIntent(context, ACTION_RESET);
    }

    public static Intent exitTimerIntent(Context context) {
        return createIntent(context, ACTION_EXIT);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        createPendingIntents();

        // One builder is reused for every redraw; only its content views and tap intent are
        // replaced each time.
        notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID).setSmallIcon(R.drawable.walk).setOnlyAlertOnce(true);

        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Cancelling here stops ticks that would otherwise keep dispatching to the store after the
        // service is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        notificationShown = false;
        notificationManager = (NotificationManager) getSystemService(android.content.Context.NOTIFICATION_SERVICE);

        // Create channel for notifications
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID,
                    "Walk timer", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Display timer if you walk");
            channel.enableLights(true);
            channel.enableVibration(false);
            // Runs on every command; creating a channel again with the same id does not make a
            // duplicate.
            notificationManager.createNotificationChannel(channel);
        }

        // A null intent or action skips all state changes and the redraw. It is the only path that
        // asks the system to restart the service.
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }

        switch (intent.getAction()) {
            case ACTION_START:
                // A missing extra starts from 0. The timer's first tick fires at once, so a start
                // with 65000 soon shows 66000, displayed as 01:06.
                elapsedMillis = intent.getLongExtra(EXTRA_TIME, 0);
                running = true;
                startTimer();
                break;
            case ACTION_STOP:
                running = false;
                stopTimer();
                break;
            case ACTION_RESET:
                running = false;
                elapsedMillis = 0;
                stopTimer();
                break;
            case ACTION_EXIT:
                running = false;
                stopTimer();
                // Removes the notification and returns before the redraw, so nothing is posted
                // again.
                stopForeground(true);
                stopSelf();
                return START_NOT_STICKY;
            case ACTION_EXIT_NOTIF:
                // The three notification actions change neither running nor the count here, and
                // they skip the redraw.
                store.dispatch(AppStore.ExitNotification.INSTANCE);
                return START_NOT_STICKY;
            case ACTION_CHANGE_STATE_NOTIF:
                store.dispatch(AppStore.ChangeStateNotification.INSTANCE);
                return START_NOT_STICKY;
            case ACTION_RESET_NOTIF:
                store.dispatch(AppStore.ResetNotification.INSTANCE);
                return START_NOT_STICKY;
            default:
                return START_NOT_STICKY;
        }
        updateNotification();

        return START_NOT_STICKY;
    }

    /**
     * didWalk is the elapsed time in milliseconds to resume counting from.
     */
    public static Intent startIntent(Context context, long didWalk) {
        return createIntent(context, ACTION_START).putExtra(EXTRA_TIME, didWalk);
    }

    private static Intent createIntent(Context context, String action) {
        Intent i = new Intent(context, WalkTimerService.class);
        i.setAction(action);
        return i;
    }

    private static final String ACTION_START = "ru.talronix.android.dulite.action_start";

    private static final String ACTION_STOP = "ru.talronix.android.dulite.action_stop";

    private static final String ACTION_RESET = "ru.talronix.android.dulite.action_reset";

    private static final String ACTION_EXIT = "ru.talronix.android.dulite.action_exit";

    private static final String ACTION_CHANGE_STATE_NOTIF = "ru.talronix.android.dulite.action_changestate_notif";

    private static final String ACTION_RESET_NOTIF = "ru.talronix.android.dulite.action_reset_notif";

    private static final String ACTION_EXIT_NOTIF = "ru.talronix.android.dulite.action_exit_notif";

    private static final String EXTRA_TIME = "did_walk";

    private static final String CHANNEL_ID = "walk_notifications";

    /**
     * Shared by startForeground and notify, so each redraw replaces the same notification.
     */
    private static final int NOTIFICATION_ID = 590123562;

    private void startTimer() {
        // Cancelling any earlier Timer first keeps a single ticker, so repeated starts do not
        // count two seconds per second.
        stopTimer();
        timer = new Timer();
        // Each tick credits exactly 1000 ms rather than measuring elapsed time. schedule uses
        // fixed delays, so a late tick pushes later ones back instead of catching up.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                elapsedMillis += 1000;
                store.dispatch(new AppStore.WalkTimerUpdate(1000));
                updateNotification();
            }
        }, 0, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void createPendingIntents() {
        // All three share request code 0 and flags 0. Their different actions keep them distinct
        // PendingIntents rather than one overwriting another.
        toggleIntent = PendingIntent.getService(
                this, 0,
                WalkTimerService.createIntent(this, ACTION_CHANGE_STATE_NOTIF), 0);
        resetIntent = PendingIntent.getService(
                this, 0,
                WalkTimerService.createIntent(this, ACTION_RESET_NOTIF), 0);
        exitIntent = PendingIntent.getService(
                this, 0,
                WalkTimerService.createIntent(this, ACTION_EXIT_NOTIF), 0);
    }

    /**
     * Synchronized because both the timer thread and onStartCommand call it.
     */
    private synchronized void updateNotification() {
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.stopwatch_notification);
        if (running) {
            rv.setImageViewResource(R.id.btn_notification_changestate, R.drawable.btn_pause);
        } else {
            rv.setImageViewResource(R.id.btn_notification_changestate, R.drawable.btn_start);
        }
        rv.setTextViewText(R.id.tv_notification_time, formatTime(elapsedMillis));

        rv.setOnClickPendingIntent(R.id.btn_notfication_reset, resetIntent);
        rv.setOnClickPendingIntent(R.id.btn_notification_changestate, toggleIntent);
        rv.setOnClickPendingIntent(R.id.btn_notification_exit, exitIntent);

        notificationBuilder.setContent(rv);

        Intent notificationIntent = new Intent(this, MainActivity.class);
        // Tapping the notification reuses a running MainActivity, clearing the activities above
        // it, instead of stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        if (notificationShown) {
            notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
        } else {
            notificationShown = true;
            startForeground(NOTIFICATION_ID, notificationBuilder.build());
        }
    }

    private String formatTime(long time) {
        // Hours appear only when nonzero and are not padded; minutes and seconds always take two
        // digits. 65000 gives 01:05, 3725000 gives 1:02:05, and 3600000 gives 1:00:00.
        if (time == 0) {
            return "00:00";
        }

        long seconds = (time / 1000) % 60;

        // Total minutes, not yet reduced modulo 60; the reduction happens when appending.
        long minutes = (time / 1000) / 60;

        long hours = minutes / 60;

        StringBuilder builder = new StringBuilder();

        if (hours > 0) {
            builder.append(hours).append(':');
        }
        if (minutes > 0) {
            if (minutes % 60 < 10) {
                builder.append(0);
            }
            builder.append(minutes % 60);
        } else {
            builder.append('0').append('0');
        }

        builder.append(':');

        if (seconds > 0) {
            if (seconds < 10) {
                builder.append(0);
            }
            builder.append(seconds);
        } else {
            builder.append('0').append('0');
        }

        return builder.toString();
    }
}

/*
 * Posts a reminder whose title and text come from the notice_title and write_weight_time strings,
 * and keeps it recurring by chaining one-time WorkManager requests under the unique name
 * morningWorkNotification. scheduleWork cancels that work, asks computeDelay for the time from now
 * to the next occurrence of DietManager's morningStart, and enqueues a new request with REPLACE.
 * When the request runs, doWork shows the notification and then calls scheduleWork again, so each
 * run books the next one.
 */
package ru.talronix.android.dulite.work

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import ru.talronix.android.dulite.R
import ru.talronix.android.dulite.model.DietManager
import ru.talronix.android.dulite.screen.MainActivity

class MorningNotifyWorker(private val appContext: Context, workerParams: WorkerParameters)
        : Worker(appContext, workerParams) {

    private fun showNotification(context: Context) {
        val resultIntent = Intent(context, MainActivity::class.java)
        // Tapping the notification opens MainActivity; FLAG_CANCEL_CURRENT drops any existing
        // PendingIntent matching this one (request code 0, same target) before creating a new one.
        val resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT)

        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Channels exist only from Android O; the channel ID here must match the one given to the
        // builder below. Creating a channel whose ID already exists does not reset the user's
        // settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "Morning notification"
            val description = "Notifies at morning"
            val importance = NotificationManager.IMPORTANCE_HIGH

            val channel = NotificationChannel("morning_notify_channel", name, importance)

            channel.description = description
            channel.enableLights(true)
            channel.enableVibration(true)

            mNotificationManager.createNotificationChannel(channel)
        }
        val resources = context.resources
        val builder = NotificationCompat.Builder(context, "morning_notify_channel")

        builder.setContentIntent(resultPendingIntent)
                .setSmallIcon(R.mipmap.app_icon)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.app_icon))
                .setTicker(resources.getString(R.string.write_weight_time))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(resources.getString(R.string.notice_title))
                .setContentText(resources.getString(R.string.write_weight_time))
        val notification = builder.build()
        // Any earlier morning notification with ID 1 is removed first, then the new one is posted
        // under the same ID, so at most one is shown.
        mNotificationManager.cancel(1)
        mNotificationManager.notify(1, notification)
    }

    override fun doWork(): Result {
        Log.d("work_debug", "morning do work")
        showNotification(appContext)
        scheduleWork()
        return Result.success()
    }

    companion object {

        fun scheduleWork() {
            cancelWork()
            val now = Date().time
            val dietManager = DietManager.getInstance()
            // morningStart is taken as epoch millis; if it lies in the future the delay runs to
            // that exact instant, otherwise computeDelay moves it forward in whole days.
            val morningTime = dietManager.morningStart.time
            val delay = computeDelay(now, morningTime)
            val worker = OneTimeWorkRequest.Builder(MorningNotifyWorker::class.java)
                    .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                    .addTag("morningWorkNotification")
                    .build()

            // Integer division truncates, so a delay of 21h59m logs as 21.
            Log.d("work_debug", "morning set work delay in hour = " + delay / (1000 * 60 * 60))

            WorkManager.getInstance().enqueueUniqueWork("morningWorkNotification", ExistingWorkPolicy.REPLACE, worker)
        }

        fun cancelWork() {
            WorkManager.getInstance().cancelUniqueWork("morningWorkNotification")
        }

        /**
         * Returns milliseconds until morningTime if it is still ahead; otherwise morningTime is
         * moved forward whole local calendar days until it is after now. Now equal to morningTime
         * counts as past.
         */
        fun computeDelay(now: Long, morningTime: Long): Long {
            val cal = Calendar.getInstance()
            cal.time = Date(morningTime)

            val timeToMorningNotification: Long
            if (now >= morningTime) {
                val nextEventTime = morningTime
                val timeToNextEventFromNow = now - nextEventTime
                // Example: morningTime is 07:00 three days ago and now is 10:00. Elapsed is 3d3h,
                // which is at least a day, so daysToAdd = 1 + 3 = 4, giving 07:00 tomorrow and a
                // delay of 21h. With less than a day elapsed, one day is added.
                val daysToAdd = if (timeToNextEventFromNow >= 1000 * 60 * 60 * 24) 1 + timeToNextEventFromNow / (1000 * 60 * 60 * 24) else 1

                // Adding days through Calendar keeps the local wall-clock time even across a
                // daylight-saving shift, unlike adding fixed 24h blocks of millis.
                cal.add(Calendar.DAY_OF_MONTH, daysToAdd.toInt())
                timeToMorningNotification = cal.timeInMillis - now
            } else {
                timeToMorningNotification = morningTime - now
            }
            return timeToMorningNotification
        }
    }
}

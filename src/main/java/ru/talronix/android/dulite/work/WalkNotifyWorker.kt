/*
 * Posts a walk reminder and keeps it repeating through chained one-time WorkManager requests under
 * the unique name walkWorkNotification. scheduleWork packs the schedule's frequency and window
 * bounds into the request's input Data. It lets computeDelay pick the delay and, in the 24-hour
 * case, add the exact firing time to that same Data, then enqueues with REPLACE. When the request
 * runs, doWork reads those values back, shows the notification under ID 0 and passes a rebuilt
 * NotifySchedule to scheduleWork. The settings therefore travel from one run to the next only
 * through the input Data.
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
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import ru.talronix.android.dulite.R
import ru.talronix.android.dulite.screen.MainActivity

class WalkNotifyWorker(private val appContext: Context, workerParams: WorkerParameters)
    : Worker(appContext, workerParams) {

    private fun showNotification(context: Context) {
        Log.d("work_debug", "walk make notify")
        val resultIntent = Intent(context, MainActivity::class.java)
        val resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT)
        val resources = context.resources
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "Walk notification"
            val description = "Notifies if a lot of time has passed since the last walk"
            val importance = NotificationManager.IMPORTANCE_HIGH

            val channel = NotificationChannel(CHANNEL_ID, name, importance)

            channel.description = description
            channel.enableLights(true)
            channel.enableVibration(true)

            mNotificationManager.createNotificationChannel(channel)
        }

        builder.setContentIntent(resultPendingIntent)
                .setSmallIcon(R.mipmap.app_icon) // иконка уведомления
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.app_icon)) // большая // картинка
                .setTicker(resources.getString(R.string.walk_time_text)) //текст в строке состояния
                .setWhen(System.currentTimeMillis()) //отображаемое время уведомления
                .setAutoCancel(true) // убрать уведомление после его нажатия
                .setContentTitle(resources.getString(R.string.notice_title)) //Заголовок уведомления
                .setContentText(resources.getString(R.string.walk_time_text_two)) //Текст уведомления
        // Posting with the fixed ID 0 replaces a walk reminder still on screen instead of adding a
        // second one.
        mNotificationManager.notify(0, builder.build())
    }

    override fun doWork(): Result {
        Log.d("work_debug", "walk do work")
        // Keys must match the ones written in scheduleWork and computeDelay. A missing key reads
        // as -1. That is what exact_time holds whenever the frequency is not the 24-hour one,
        // because only that branch of computeDelay stores it.
        val interval = inputData.getInt("frequently", -1)
        val from = inputData.getInt("interval_from", -1)
        val to = inputData.getInt("interval_to", -1)
        val exactTime =  inputData.getLong("exact_time", -1)

        showNotification(appContext)
        // Rebuilds the schedule from the values this request carried and books the following run.
        scheduleWork(NotifySchedule(true,interval, from, to, exactTime))
        return Result.success()
    }

    companion object {

        fun scheduleWork(walkNotificationConfig: NotifySchedule) {
            Log.d("work_debug", "walk set work")
            cancelWork()

            // The builder itself, not built Data, goes to computeDelay so that it can add
            // exact_time; build() is called only afterwards, when the request is made.
            val inputData = Data.Builder()
                    .putInt("interval_from", walkNotificationConfig.intervalFrom)
                    .putInt("interval_to", walkNotificationConfig.intervalTo)
                    .putInt("frequently", walkNotificationConfig.frequency)

            val now = Calendar.getInstance().timeInMillis
            val delay = computeDelay(now, walkNotificationConfig, inputData)

            Log.d("work_debug", "walk set work delay in hour = " + delay / (1000 * 60 * 60))

            val worker = OneTimeWorkRequest.Builder(WalkNotifyWorker::class.java)
                    .setInitialDelay(delay, TimeUnit.MILLISECONDS)
                    .setInputData(inputData.build())
                    .addTag("walkWorkNotification")
                    .build()

            WorkManager.getInstance().enqueueUniqueWork("walkWorkNotification", ExistingWorkPolicy.REPLACE, worker)
        }

        fun cancelWork() {
            WorkManager.getInstance().cancelUniqueWork("walkWorkNotification")
        }

        private const val CHANNEL_ID = "walk_notify_channel_id"

        /**
         * For intervals other than 24 hours, the delay is a whole number of hours counted from
         * now, so minutes carry over. Example: hour 14, interval 3, window 9..21: 17 is inside, so
         * the delay is 3h. At hour 20: 23 > 21, so the delay is 24 - 20 + 9 = 13h, firing around
         * 09:xx the next day. At hour 5: 8 < 9, so the delay is 9 - 5 = 4h, firing around 09:xx
         * that day.
         */
        fun computeDelay(now: Long, config: NotifySchedule, builder: Data.Builder): Long {
            val cal = Calendar.getInstance()
            cal.time = Date(now)

            // The frequency code is turned into an hour count. A result of 24 switches from window
            // stepping to a daily run at a fixed time.
            val interval = NotifyIntervals.mapper.hoursFor(config.frequency)
            val timeToWalkNotification: Long
            if (interval != 24) {

                val hours = cal.get(Calendar.HOUR_OF_DAY)
                val hoursResult = hours + interval

                val result: Long
                // Only the hour of day is compared with the window, and hoursResult is not wrapped
                // past 23. For example, hour 22 with interval 3 gives 25, which exceeds any
                // intervalTo up to 23 and selects the next-day branch.
                if (config.intervalFrom > hoursResult) {
                    result = (config.intervalFrom - hours).toLong()
                } else if (config.intervalTo < hoursResult) {
                    result = (24 - hours + config.intervalFrom).toLong()
                } else {
                    result = interval.toLong()
                }
                timeToWalkNotification = result * 60 * 60 * 1000

            } else {

                // Daily case: fires at exactTime if it is still ahead, otherwise moves it forward
                // whole local days until it is after now. The strict comparison means now equal to
                // exactTime gives a delay of 0.
                val exactTime = config.exactTime
                cal.timeInMillis = exactTime
                var timeMillis = cal.timeInMillis

                if (now > timeMillis) {
                    val nextEventTime = exactTime
                    val timeToNextEventFromNow = now - nextEventTime

                    // Example: exactTime is yesterday 19:00 and now is today 08:00. The 13h
                    // elapsed is under a day, so one day is added, giving today 19:00 and a delay
                    // of 11h.
                    val daysToAdd = if (timeToNextEventFromNow >= 1000 * 60 * 60 * 24)
                        1 + timeToNextEventFromNow / (1000 * 60 * 60 * 24) else 1

                    cal.add(Calendar.DAY_OF_MONTH, daysToAdd.toInt())
                    timeMillis = cal.timeInMillis
                }

                timeToWalkNotification = timeMillis - now
                // The adjusted time is stored for the next run. Continuing the example, that run
                // starts just after today 19:00, sees under a day elapsed, and schedules tomorrow
                // 19:00.
                builder.putLong("exact_time", timeMillis)
            }

            return timeToWalkNotification
        }
    }
}

/*
 * Posts a drink-water reminder when the day's intake is below the daily limit and the current hour
 * lies in a window taken from DietManager's startDate and endDate hours. It repeats through
 * chained one-time WorkManager requests under the unique name waterWorkNotification. scheduleWork
 * derives the window hours and an interval code from DietManager, gets the delay from computeDelay
 * and enqueues with REPLACE. doWork resolves the current diet config from AppStore, then the stage
 * and its daily limit. It reads the intake total from FluidIntakeRepository and decides in the
 * subscriber whether to notify under ID 2, scheduling the next run right after subscribing.
 */
package ru.talronix.android.dulite.work

import android.annotation.SuppressLint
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
import io.reactivex.Single
import io.reactivex.exceptions.Exceptions
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import ru.talronix.android.dulite.R
import ru.talronix.android.dulite.data.db.daoimpl.FluidIntakeRepository
import ru.talronix.android.dulite.di.ServiceRegistry
import ru.talronix.android.dulite.model.DietManager
import ru.talronix.android.dulite.model.MyDietDay
import ru.talronix.android.dulite.AppStore
import ru.talronix.android.dulite.screen.MainActivity

class WaterNotifyWorker(val appContext: Context, workerParams: WorkerParameters)
    : Worker(appContext, workerParams) {

    private fun showNotification(context: Context) {
        Log.d("work_debug", "water make notify")
        val resultIntent = Intent(context, MainActivity::class.java)
        val resultPendingIntent = PendingIntent.getActivity(
                context, 0, resultIntent, PendingIntent.FLAG_CANCEL_CURRENT)
        val mNotificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val name = "WaterReceiver notification"
            val description = "Notifies if it's time to drink water"
            val importance = NotificationManager.IMPORTANCE_HIGH

            val channel = NotificationChannel("water_notify_channel", name, importance)

            channel.description = description
            channel.enableLights(true)
            channel.enableVibration(true)

            mNotificationManager.createNotificationChannel(channel)
        }
        val resources = context.resources
        val builder = NotificationCompat.Builder(context, "water_notify_channel")

        builder
                .setContentIntent(resultPendingIntent)
                .setSmallIcon(R.mipmap.app_icon)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.app_icon))
                .setTicker(resources.getString(R.string.drink_water_time))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(resources.getString(R.string.notice_title))
                .setContentText(resources.getString(R.string.write_water_time_text))
        val notification = builder.build()
        // Any earlier water notification with ID 2 is removed, then the new one takes the same ID,
        // so at most one is shown.
        mNotificationManager.cancel(2)
        mNotificationManager.notify(2, notification)
    }

    @SuppressLint("CheckResult")
    override fun doWork(): Result {
        Log.d("work_debug", "water do work")
        val dietManager = DietManager.getInstance()
        val calendar = Calendar.getInstance()
        // The current hour is read before the same Calendar is reused for the start and end dates.
        val currentHour = calendar.get(Calendar.HOUR_OF_DAY)

        calendar.time = dietManager.startDate
        // Only the hour of day is kept, so start 08:45 and end 21:10 give the window 8..21, both
        // ends inclusive in the checks below.
        val from = calendar.get(Calendar.HOUR_OF_DAY)

        calendar.time = dietManager.endDate
        val to = calendar.get(Calendar.HOUR_OF_DAY)

        Log.i("WaterReceiver", "from = $from, to = $to, currentHour = $currentHour")

        val myDietDay = MyDietDay()

        // blockingFirst holds this worker thread until AppStore emits a state.
        val appStateDieticConfig = ServiceRegistry.get(AppStore::class.java)
                .observeState()
                .blockingFirst()
                .getCurrentDietConfig()
        val currentDietStage = dietManager.getDietStage(appStateDieticConfig, System.currentTimeMillis())

        val dailyLimit = dietManager.getDailyLimit(currentDietStage)

        // firstOrError takes the first emitted total and errors if the source completes empty.
        // retry(1) resubscribes once after an error. The timeout sits after the retry, so it
        // limits both attempts together to 3 seconds.
        ServiceRegistry.get(FluidIntakeRepository::class.java)
                .getTotalIntakeVolume(myDietDay.getTime(), 0)
                .firstOrError()
                .retry(1)
                .timeout(3, TimeUnit.SECONDS)
                .onErrorResumeNext(object : Function<Throwable, Single<Int>> {
                    override fun apply(throwable: Throwable): Single<Int> {
                        // On timeout the reminder is shown without checking the limit or the
                        // window. Single.never() then keeps accept from being called.
                        if (throwable is TimeoutException) {
                            showNotification(appContext)
                            return Single.never()
                        } else {
                            // Other errors are rethrown. Because subscribe gets no error consumer,
                            // RxJava passes them to the RxJavaPlugins global error handler.
                            throw Exceptions.propagate(throwable)
                        }
                    }
                })
                .subscribe(object : Consumer<Int> {
                    @Throws(Exception::class)
                    override fun accept(drank: Int) {

                        val message: String

                        // A reminder is considered only while drank is below dailyLimit; at or
                        // above it, the outcome is just logged.
                        if (dailyLimit > drank) {
                            if (from < to) {
                                // Same-day window: notifies only when from ≤ currentHour ≤ to.
                                // With 8..21, hour 21 notifies and hour 22 returns.
                                if (from > currentHour || to < currentHour) {
                                    return
                                }
                                showNotification(appContext)
                                message = "notify 1"
                            } else {
                                // from ≥ to is treated as a window spanning midnight. With from 22
                                // and to 6, hour 3 notifies (3 > 6 fails) and hour 12 returns (12
                                // < 22 and 12 > 6). When from equals to, no hour satisfies both
                                // tests, so every hour notifies.
                                if (currentHour < from && currentHour > to) {
                                    return
                                }
                                showNotification(appContext)
                                message = "notify 2"
                            }
                        } else {
                            message = "already drank all water volume"
                        }

                        Log.i("WaterReceiver", message)
                    }
                })
        // This is called right after subscribe, without waiting for accept, so the next run is
        // booked and success returned whatever the intake check does.
        scheduleWork()
        return Result.success()
    }

    companion object {

        fun scheduleWork() {
            Log.d("work_debug", "water set work")
            // The pending request is cancelled before the REPLACE enqueue below.
            WorkManager.getInstance().cancelUniqueWork("waterWorkNotification")
            val dietManager = DietManager.getInstance()
            val calendar = Calendar.getInstance()
            val now = calendar.timeInMillis

            calendar.time = Date(dietManager.startDate.time)
            val hoursFrom = calendar.get(Calendar.HOUR_OF_DAY)

            calendar.time = Date(dietManager.endDate.time)
            val hoursTo = calendar.get(Calendar.HOUR_OF_DAY)

            // weekOffset is passed to computeDelay as the interval code, where
            // NotifyIntervals.mapper turns it into hours.
            val weekOffset = dietManager.weekOffset

            // startDate.time serves as the fixed firing time when the interval is 24 hours.
            val delayToNextEvent = computeDelay(now, weekOffset, hoursFrom, hoursTo, dietManager.startDate.time)

            Log.d("work_debug", "water set work delay in hour = " + delayToNextEvent / (1000 * 60 * 60))

            val worker = OneTimeWorkRequest.Builder(WaterNotifyWorker::class.java)
                    .setInitialDelay(delayToNextEvent, TimeUnit.MILLISECONDS)
                    .addTag("waterWorkNotification")
                    .build()
            WorkManager.getInstance().enqueueUniqueWork("waterWorkNotification", ExistingWorkPolicy.REPLACE, worker)
        }

        fun cancelWork() {
            WorkManager.getInstance().cancelUniqueWork("waterWorkNotification")
        }

        /**
         * Same hour-stepping rule as the walk reminder. Example: now 20:30, interval 2, window
         * 8..21: 22 > 21, so the delay is 24 - 20 + 8 = 12h, firing at 08:30 the next day. At
         * 06:10, interval 1: 7 < 8, so the delay is 8 - 6 = 2h, firing at 08:10 that day.
         */
        fun computeDelay(now: Long, weekOffset: Int, hoursFrom: Int, hoursTo: Int, startDate: Long): Long {
            val cal = Calendar.getInstance()
            cal.time = Date(now)

            val interval = NotifyIntervals.mapper.hoursFor(weekOffset)
            val timeToWaterNotification: Long
            if (interval != 24) {

                val hours = cal.get(Calendar.HOUR_OF_DAY)
                val hoursResult = hours + interval

                val result: Long
                if (hoursFrom > hoursResult) {
                    result = (hoursFrom - hours).toLong()
                } else if (hoursTo < hoursResult) {
                    result = (24 - hours + hoursFrom).toLong()
                } else {
                    result = interval.toLong()
                }
                timeToWaterNotification = result * 60 * 60 * 1000

            } else {
                // Daily case, anchored on startDate at every run. Example: startDate is 09:00 ten
                // days ago and now is 15:00. Elapsed is 10d6h, so daysToAdd = 1 + 10 = 11, which
                // lands on 09:00 tomorrow, 18h ahead.
                val exactTime = startDate
                cal.timeInMillis = exactTime
                var timeMillis = cal.timeInMillis

                if (now > timeMillis) {
                    val nextEventTime = exactTime
                    val timeToNextEventFromNow = now - nextEventTime

                    val daysToAdd = if (timeToNextEventFromNow >= 1000 * 60 * 60 * 24)
                        1 + timeToNextEventFromNow / (1000 * 60 * 60 * 24) else 1

                    cal.add(Calendar.DAY_OF_MONTH, daysToAdd.toInt())
                    timeMillis = cal.timeInMillis
                }

                // Nothing is written back here; each run recomputes from startDate, so the anchor
                // never drifts.
                timeToWaterNotification = timeMillis - now
            }
            return timeToWaterNotification
        }
    }
}

/*
 * Watches the active plans for the whole process, because observeForever here is never removed,
 * and checks each plan on every update. A plan qualifies when its subscription has an expiry, is
 * of type "ns" and is not yet recorded in the "iap_reminders" preferences. Its expiry must also be
 * no later than REMIND_DAYS from now. It then gets a notification that opens the upgrades screen,
 * and its subscription id is recorded so it is reminded only once.
 */
package de.cyreno.android.common.iap.ui.reminder

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import de.cyreno.android.common.iap.v3.IapDataManager
import de.cyreno.android.common.iap.v3.flow.IapActivePlans
import de.cyreno.android.common.iap.ui.upgrades.IapUpgradesActivity
import de.cyreno.em2016.R
import de.tv.android.util.AppContextSingleton
import org.joda.time.DateTime
import org.joda.time.format.DateTimeFormat

/**
 * Reminds the user once, by a notification, when a plan bought without renewal ("ns") ends within
 * [REMIND_DAYS] days.
 */
class IapReminderHelper(private val context: Context) {
    /**
     * Keys are subscription ids; a present key means the subscription was reminded.
     */
    private val reminded = context.getSharedPreferences("iap_reminders", Context.MODE_PRIVATE)

    init {
        IapDataManager.getInstance(context).activePlans.data.observeForever { plans -> plans?.forEach(::check) }
    }

    private fun check(activePlan: IapActivePlans.ActivePlan) {
        val subscription = activePlan.subscription
        // Without an expiry date there is nothing to remind of.
        val expiresAt = subscription.expiresAt ?: return
        if (subscription.productType != "ns" || reminded.contains(subscription.id)) return
        // Example: now is day 10, so the limit is day 13; an expiry on day 12 is not after it, so
        // the user is reminded. Plans that have already expired also pass.
        if (expiresAt.isAfter(DateTime.now().plusDays(REMIND_DAYS))) return
        val notifications = NotificationManagerCompat.from(context)
        // Returns without recording, so a later update checks the plan again.
        if (!notifications.areNotificationsEnabled()) return
        // Notification channels exist from API 26 on; creating one again with the same id is
        // allowed.
        if (Build.VERSION.SDK_INT >= 26) {
            context.getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL, context.getString(R.string.iap_reminder_channel), NotificationManager.IMPORTANCE_DEFAULT))
        }
        val open = PendingIntent.getActivity(context, 0, IapUpgradesActivity.createIntent(context, false), PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, CHANNEL)
            .setSmallIcon(R.drawable.app_logo)
            .setContentTitle(context.getString(R.string.iap_reminder_title, activePlan.plan.name))
            .setContentText(context.getString(R.string.iap_reminder_text, DateTimeFormat.mediumDate().print(expiresAt)))
            .setContentIntent(open)
            .setAutoCancel(true)
            .build()
        try {
            // The id comes from the subscription id's hash, so a new post for the same
            // subscription replaces its earlier notification.
            notifications.notify(subscription.id.hashCode(), notification)
            // Recorded only after notify returned, so a SecurityException leaves the plan open to
            // a later check.
            reminded.edit().putBoolean(subscription.id, true).apply()
        } catch (e: SecurityException) {
            // no permission to post notifications
        }
    }

    companion object : AppContextSingleton<IapReminderHelper>(::IapReminderHelper) {
        const val CHANNEL = "iap_reminders"
        const val REMIND_DAYS = 3
    }
}

/*
 * Creates the app's notification channels on Android O and later as one step of app
 * initialization. run switches to the main dispatcher and, only when the SDK level is at least O,
 * calls createChannels. createChannels first deletes the channel with id "weekly_letter" and then
 * builds six high-importance channels with badges turned off, each labelled from a string resource
 * and handed to NotificationHelper.createChannel.
 */
package jp.ne.alravel.sasanqua.initialize

import android.annotation.TargetApi
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.utils.NotificationHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import simplex.laguna.util.initializer.InitializeContext
import simplex.laguna.util.initializer.Initializer

class NotificationInitializer(override val kodein: Kodein) : Initializer, KodeinAware {
    /**
     * Marked for API O because deleteNotificationChannel only exists from that level, so callers
     * must check the SDK level first, as run does.
     */
    @TargetApi(Build.VERSION_CODES.O)
    private fun deleteLegacyChannel(context: Context) {
        val nm = NotificationHelper.getNotificationManager(context)
        nm.deleteNotificationChannel("weekly_letter")
    }

    @TargetApi(Build.VERSION_CODES.O)
    fun createChannels(context: Context) {
        // The "weekly_letter" id is deleted before the channels below are created, so a channel
        // under that id is removed from the device's settings every time this runs.
        deleteLegacyChannel(context)
        // Each block repeats one pattern: a fixed id, a label read through the application
        // context, IMPORTANCE_HIGH, and setShowBadge(false) set before creation. A new channel is
        // added by copying a block with its own id and string.
        val weeklyLetter = NotificationChannel(
            "weekly_letter_notification",
            context.applicationContext.getString(R.string.fcm_channel_name_weekly_letter),
            NotificationManager.IMPORTANCE_HIGH
        )
        weeklyLetter.setShowBadge(false)
        NotificationHelper.createChannel(context, weeklyLetter)

        val price = NotificationChannel(
            "price_alert",
            context.applicationContext.getString(R.string.fcm_channel_name_price),
            NotificationManager.IMPORTANCE_HIGH
        )
        price.setShowBadge(false)
        NotificationHelper.createChannel(context, price)

        val contract = NotificationChannel(
            "contract_notification",
            context.applicationContext.getString(R.string.fcm_channel_name_contract),
            NotificationManager.IMPORTANCE_HIGH
        )
        contract.setShowBadge(false)
        NotificationHelper.createChannel(context, contract)

        val onlinePlus = NotificationChannel(
            "online_plus",
            context.applicationContext.getString(R.string.fcm_channel_name_online_plus),
            NotificationManager.IMPORTANCE_HIGH
        )
        onlinePlus.setShowBadge(false)
        NotificationHelper.createChannel(context, onlinePlus)

        val follow = NotificationChannel(
            "follow",
            context.applicationContext.getString(R.string.fcm_channel_name_follow),
            NotificationManager.IMPORTANCE_HIGH
        )
        follow.setShowBadge(false)
        NotificationHelper.createChannel(context, follow)

        val announcement = NotificationChannel(
            "announcement",
            context.applicationContext.getString(R.string.fcm_channel_name_announcement),
            NotificationManager.IMPORTANCE_HIGH
        )
        announcement.setShowBadge(false)
        NotificationHelper.createChannel(context, announcement)
    }

    /**
     * This always returns true, so the step is reported to the initializer framework as skippable.
     */
    override val isSkippable: Boolean get() {
        return true
    }

    override suspend fun CoroutineScope.run(context: InitializeContext) {
        withContext(Dispatchers.Main) {
            // NotificationChannel does not exist below O, so on older devices no channel is
            // created and the run finishes at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createChannels(context.context)
            }
        }
    }
}

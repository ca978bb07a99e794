/*
 * Answers whether the app may post notifications, overall or on one channel. Each call builds a
 * NotificationManagerCompat from the injected application context, so nothing is cached between
 * calls.
 */
package jp.ne.alravel.sasanqua.repository

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class NotificationChannelRepository(override val kodein: Kodein) : KodeinAware, NotificationChannelChecker {
  private val applicationContext by instance<Context>()

  /**
   * A missing channel gives false, as does one whose importance is IMPORTANCE_NONE. Any other
   * importance counts as enabled. Below API 26 the compat call returns null, so the result is
   * false there.
   */
  override fun isChannelEnabled(channelId: String): Boolean {
    return NotificationManagerCompat.from(applicationContext).getNotificationChannel(channelId)?.let {
      it.importance != NotificationManager.IMPORTANCE_NONE
    } ?: false
  }

  override fun isNotificationEnabled(): Boolean {
    return NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()
  }
}

/*
 * Wraps notification setup: creating a channel once on API 26 and later, fetching the system
 * NotificationManager, and asking for the POST_NOTIFICATIONS permission through a
 * caller-registered launcher. The permission request only launches when the permission is not yet
 * granted and no rationale is due.
 */
package jp.ne.alravel.sasanqua.utils

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.activity.result.ActivityResultLauncher
import androidx.core.content.ContextCompat

object NotificationHelper {
  @TargetApi(Build.VERSION_CODES.O)
  fun createChannel(context: Context, notificationChannel: NotificationChannel) {
    // Below API 26 channels don't exist, so this returns without touching the manager.
    if (!supportsChannels()) return
    val manager = getNotificationManager(context)
    // A channel with the same id is left as it is, so calling this on every start does not replace
    // its settings.
    if (manager.getNotificationChannel(
            notificationChannel.id) != null) return
    manager.createNotificationChannel(notificationChannel)
  }

  fun getNotificationManager(context: Context): NotificationManager =
      context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

  fun requestNotificationPermission(activity: Activity, requestLauncher: ActivityResultLauncher<String>) {
    val permission = Manifest.permission.POST_NOTIFICATIONS
    if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) return
    // When the system says a rationale should be shown, nothing is launched and the caller gets no
    // prompt from here.
    if (activity.shouldShowRequestPermissionRationale(permission)) return
    requestLauncher.launch(permission)
  }

  private fun supportsChannels() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
}

/*
 * Reports whether notifications as a whole or one channel are enabled, and the alias forwards to
 * isChannelEnabled.
 */
package jp.ne.alravel.sasanqua.repository

interface NotificationChannelChecker {
    fun isNotificationEnabled(): Boolean
    fun isChannelEnabled(channelId: String): Boolean

    fun isNotificationChannelEnabled(channelId: String): Boolean = isChannelEnabled(channelId)
}

/*
 * Declares one suspending call that unregisters a push token given as a string.
 */
package jp.ne.alravel.sasanqua.repository

interface PushTokenRepository {
  suspend fun unregisterToken(token: String)
}

package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.QuickWebSocketResult

/**
 * Lookups suspend, but disconnect is a plain call that does not suspend.
 */
interface QuickWebSocketRepository {
  suspend fun fetchQuickWebSocketResultById(id: String): QuickWebSocketResult
  suspend fun fetchQuickWebSocketResult(): QuickWebSocketResult = startNewSession()
  fun disconnect()

  /** Reuses the current session while the server reports it alive, else opens a new one. */
  suspend fun startNewSession(): QuickWebSocketResult

  fun clearSession() = disconnect()
}

/*
 * Declares one suspending event fetch whose from and to bounds are optional strings.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.EventResult

interface EventRepository {
  suspend fun fetchEvents(from: String?, to: String?): List<EventResult>
}

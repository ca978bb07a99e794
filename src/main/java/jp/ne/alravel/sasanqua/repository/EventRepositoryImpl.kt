/*
 * Fetches events in a date range through the event API built over ndpClient.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.api.EventApi as EventControllerAPI
import jp.ne.alravel.sasanqua.models.EventResult
import org.kodein.di.Kodein
import org.kodein.di.newInstance

class EventRepositoryImpl(
    override val kodein: Kodein
) : NdpClientHolder(kodein), EventRepository {

    private val api by newInstance { EventControllerAPI(ndpClient) }

    /**
     * Either bound may be null, and both are forwarded unchanged.
     */
    override suspend fun fetchEvents(from: String?, to: String?): List<EventResult> {
        return api.getEvents(from, to)
    }
}

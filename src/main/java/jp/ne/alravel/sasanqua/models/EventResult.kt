/*
 * Pairs a date string with its list of EventDetailResult entries. The mock gives an empty details
 * list rather than null.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable

data class EventResult(
    val date: String? = null,
    val details: List<EventDetailResult>? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
fun EventResult.makeMockInstance(): EventResult {
    return EventResult(
        "2022-02-22",
        emptyList()
    )
}

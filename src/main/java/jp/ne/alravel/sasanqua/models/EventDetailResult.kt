/*
 * Describes one scheduled event by attention level, nation, summary text and time string.
 * makeMockInstance returns a fixed sample without reading the receiver, and EventResult groups
 * these entries under a date.
 */
package jp.ne.alravel.sasanqua.models

import java.io.Serializable
import jp.ne.alravel.sasanqua.enums.EventAttention
import jp.ne.alravel.sasanqua.enums.EventNation

data class EventDetailResult(
    val attention: EventAttention? = null,
    val nation: EventNation? = null,
    val summary: String? = null,
    val time: String? = null
) : Serializable {
    companion object {
        private const val serialVersionUID = 1L
    }
}
fun EventDetailResult.makeMockInstance(): EventDetailResult {
    return EventDetailResult(
        EventAttention.HIGH,
        EventNation.JPN,
        "国際収支・経常収支（季調前）",
        "15:00"
    )
}

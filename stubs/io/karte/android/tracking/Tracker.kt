// Stand-in for KARTE's event tracking (io.karte.android.tracking; not served here, and no tracking
// service is reachable): it records the events and identities it is given and sends nothing.
package io.karte.android.tracking

import org.json.JSONObject

/** The name of an event. */
interface EventName {
    val value: String
}

/** One event: its name and values. */
open class Event(val eventName: EventName, val values: Map<String, Any?>?)

object Tracker {
    private val tracked = mutableListOf<Pair<String, JSONObject?>>()
    private val identified = mutableListOf<Pair<String, JSONObject?>>()

    @JvmStatic
    fun track(name: String, values: JSONObject? = null) {
        synchronized(tracked) { tracked += name to values }
    }

    /** A screen view, tracked as an event named "view". */
    @JvmStatic
    fun view(viewName: String, title: String) =
        track("view", JSONObject().put("view_name", viewName).put("title", title))

    @JvmStatic
    fun identify(userId: String, values: JSONObject? = null) {
        synchronized(identified) { identified += userId to values }
    }

    /** The events tracked so far, oldest first: name and values. */
    val trackedEvents: List<Pair<String, JSONObject?>> get() = synchronized(tracked) { tracked.toList() }

    /** The users identified so far, oldest first: id and values. */
    val identifiedUsers: List<Pair<String, JSONObject?>> get() = synchronized(identified) { identified.toList() }
}

/*
 * Supplies the tracking SDK's event name, defaulting to native_find_myself.
 */
package app.tracking.event

internal class EventName(override val value: String = "native_find_myself") :
    io.karte.android.tracking.EventName

package app.tracking.event

import io.karte.android.tracking.EventName as h_2

/**
 * The name defaults to native_find_myself; passing another string overrides it.
 */
internal class EventName(override val value: String = "native_find_myself") :
    h_2

/*
 * A tracking event that carries the given values under the default name from EventName.
 */
package app.tracking.event

import io.karte.android.tracking.Event

internal class NativeFindMyselfEvent(values: Map<String, Any>) :
    Event(EventName(), values)

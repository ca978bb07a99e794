package app.tracking.event

import io.karte.android.tracking.Event as f_2

/**
 * Built with a default EventName, so the event name is always native_find_myself.
 */
internal class NativeFindMyselfEvent(values: Map<String, Any>) :
    f_2(EventName(), values)

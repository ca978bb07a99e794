/*
 * A named plugin that processes a response together with its request and can be reset.
 */
package plugin

import app.karte2.ResponseWithMessages
import tracking.TrackingRequest

interface ResettableHandler : NamedPlugin {
    fun process(response: ResponseWithMessages, request: TrackingRequest)
    fun reset()
}

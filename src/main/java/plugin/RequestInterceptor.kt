/*
 * A named plugin that receives a TrackingRequest and returns a request to use in its place.
 */
package plugin

import tracking.TrackingRequest

interface RequestInterceptor : NamedPlugin {
    fun intercept(request: TrackingRequest): TrackingRequest
}

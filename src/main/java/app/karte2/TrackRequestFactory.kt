/*
 * Builds a TrackRequest that sends a batch of tracking events together with the visitor id and
 * page-view ids.
 */
package app.karte2

import io.karte.android.core.config.OperationMode
import io.karte.android.tracking.Event

// 設定のベースURLにモード別（無ければ既定）のトラッキング用パスを付けて送信先とする
fun createTrackRequest(
        visitorId: String,
        originalPvId: String,
        pvId: String,
        events: List<Event>
) =
        e6.a_2.E.a().t().let { config ->
            val mode = ((config as? io.karte.android.core.config.b_2)?.j()) ?: OperationMode.DEFAULT
            // The identifiers and events pass through unchanged; only the URL is taken from
            // configuration.
            TrackRequest(
                    "${config.b()}/${mode.trackEndpointPath}",
                    visitorId,
                    originalPvId,
                    pvId,
                    events
            )
        }

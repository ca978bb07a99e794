/*
 * Sends a tracking event for each CyveTraType value emitted to it, through the presenter's
 * trackingUtil and applicationContext. It is a plain function object, so it can be passed straight
 * to a subscription.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.order

import jp.ne.alravel.sasanqua.TrackingEvent
import jp.ne.alravel.sasanqua.enums.CyveTraType
import jp.ne.alravel.sasanqua.view.utils.cyveTraTypeEvent

import simplex.laguna.core.rx.RxOptional

internal class CyveTraTypeTracker(private val p: AssetOrderInquiryPresenter) : (RxOptional<out CyveTraType>) -> Unit {
    override fun invoke(t: RxOptional<out CyveTraType>) {
        with(p) {
            // An empty RxOptional is skipped, so no event is sent when no type is present.
            t.value?.let { v -> trackingUtil.trackEventWhenReady(TrackingEvent.cyveTraTypeEvent(applicationContext, v)) }
        }
    }
}

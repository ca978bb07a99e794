package jp.ne.alravel.sasanqua.view.components.alert.conditions.targetprice

import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.asOptionalSubject

/**
 * A null ratio is wrapped rather than stored, since a BehaviorSubject cannot hold null.
 */
class RatioHolder(ratio: Double?) {
    val ratioSubject: BehaviorSubject<RxOptional<Double>> = ratio.asOptionalSubject()
}

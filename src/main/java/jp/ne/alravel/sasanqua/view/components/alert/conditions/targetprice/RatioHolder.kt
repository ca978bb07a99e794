/*
 * Wraps a nullable ratio in a BehaviorSubject of RxOptional, so a missing ratio is kept as an
 * empty value rather than as null.
 */
package jp.ne.alravel.sasanqua.view.components.alert.conditions.targetprice

import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.createOptionalSubject

class RatioHolder(ratio: Double?) {
    val ratioSubject: BehaviorSubject<RxOptional<Double>> = createOptionalSubject<Double>(ratio)
}

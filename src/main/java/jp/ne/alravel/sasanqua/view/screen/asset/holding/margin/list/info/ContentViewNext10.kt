/*
 * Pushes each optional holding type into the subject with no filtering, so empty optionals reach
 * subscribers just like present ones.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.MarginHoldingType
import simplex.laguna.core.rx.RxOptional

private class ContentViewNext10(private val subject: BehaviorSubject<RxOptional<out MarginHoldingType>>) : (RxOptional<out MarginHoldingType>) -> Unit {
    override fun invoke(p1: RxOptional<out MarginHoldingType>) = subject.onNext(p1)
}

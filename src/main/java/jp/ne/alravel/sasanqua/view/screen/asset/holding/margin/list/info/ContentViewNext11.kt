/*
 * Relays each optional sort type, empty or not, into the subject, so a new subscriber immediately
 * gets the most recent one.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.enums.MarginSortType
import simplex.laguna.core.rx.RxOptional

private class ContentViewNext11(private val subject: BehaviorSubject<RxOptional<out MarginSortType>>) : (RxOptional<out MarginSortType>) -> Unit {
    override fun invoke(p1: RxOptional<out MarginSortType>) = subject.onNext(p1)
}

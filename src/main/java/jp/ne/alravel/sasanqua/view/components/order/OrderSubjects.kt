/*
 * Holds an order screen's reactive state as subjects: a stream of click strings, a search query,
 * and loading and refreshing flags.
 */
package jp.ne.alravel.sasanqua.view.components.order

import io.reactivex.subjects.BehaviorSubject
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.stringSubject

@RxStateful
open class OrderSubjects{
    @RxState
    val clicks = stringSubject()
    val searchQuery: BehaviorSubject<String> = BehaviorSubject.createDefault("")
    @RxState
    val loading = booleanSubject()
    @RxState
    val refreshing = booleanSubject()
}

package jp.ne.alravel.sasanqua.view.components.order

import io.reactivex.subjects.PublishSubject
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.booleanSubject
import simplex.laguna.core.rx.stringSubject

@RxStateful
internal open class OrderSubjects{
    @RxState
    val clicks = stringSubject()
    val searchQuery: PublishSubject<String> = PublishSubject.create<String>()
    @RxState
    val loading = booleanSubject()
    @RxState
    val refreshing = booleanSubject()
}

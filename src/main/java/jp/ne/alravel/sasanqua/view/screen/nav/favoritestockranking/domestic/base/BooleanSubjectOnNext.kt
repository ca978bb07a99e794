package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Function-typed adapter that forwards each Boolean to the receiver's onNext, so a subject can be
 * passed where a (Boolean) -> Unit callback is expected.
 */
internal class BooleanSubjectOnNext(
    receiver: io.reactivex.subjects.a_2<Boolean>
) : FunctionReferenceImpl(1, receiver, io.reactivex.subjects.a_2::class.java, "onNext", "onNext(Ljava/lang/Object;)V", 0),
    (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        @Suppress("UNCHECKED_CAST")
        (receiver as io.reactivex.subjects.a_2<Boolean>).onNext(p1)
    }
}

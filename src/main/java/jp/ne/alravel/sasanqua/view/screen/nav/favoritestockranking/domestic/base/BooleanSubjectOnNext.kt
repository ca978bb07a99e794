/*
 * Turns a BehaviorSubject of Boolean into a one-argument function, so each Boolean it receives is
 * pushed to that subject through onNext.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.favoritestockranking.domestic.base

import kotlin.jvm.internal.FunctionReferenceImpl
import io.reactivex.subjects.BehaviorSubject

internal class BooleanSubjectOnNext(
    receiver: BehaviorSubject<Boolean>
) : FunctionReferenceImpl(1, receiver, BehaviorSubject::class.java, "onNext", "onNext(Ljava/lang/Object;)V", 0),
    (Boolean) -> Any? {
    override fun invoke(p1: Boolean) {
        // The cast is unchecked because the Boolean type argument is erased at runtime.
        @Suppress("UNCHECKED_CAST")
        (receiver as BehaviorSubject<Boolean>).onNext(p1)
    }
}

/*
 * Wraps a BehaviorSubject as a Boolean callback. The FunctionReferenceImpl base holds the subject
 * as its receiver, along with the onNext name and signature, and invoke passes each Boolean on to
 * that subject's onNext.
 */
package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import io.reactivex.subjects.BehaviorSubject
import kotlin.jvm.internal.FunctionReferenceImpl

internal class LayoutEventSubjectOnNext(p : BehaviorSubject<Boolean>) : FunctionReferenceImpl(
    1, p, BehaviorSubject::class.java, "onNext",
    "onNext(Ljava/lang/Object;)V", 0
), (Boolean) -> Any? {
    /**
     * The cast restores the element type that is lost when the subject is stored as the untyped
     * receiver.
     */
    override fun invoke(p0: Boolean) {
        @Suppress("UNCHECKED_CAST")
        (receiver as BehaviorSubject<Boolean>).onNext(p0)
    }
}

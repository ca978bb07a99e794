package jp.ne.alravel.sasanqua.view.screen.menu.weeklyletter.nextweek

import io.reactivex.subjects.BehaviorSubject as a_2
import kotlin.jvm.internal.FunctionReferenceImpl

internal class LayoutEventSubjectOnNext(p : a_2<Boolean>) : FunctionReferenceImpl(
    1, p, a_2::class.java, "onNext",
    "onNext(Ljava/lang/Object;)V", 0
), (Boolean) -> Any? {
    /**
     * Forwards every Boolean to onNext on the receiver passed to the constructor.
     */
    override fun invoke(p0: Boolean) {
        @Suppress("UNCHECKED_CAST")
        (receiver as a_2<Boolean>).onNext(p0)
    }
}

/*
 * Forwards each BigDecimal to the subject as is, without rounding or rescaling the number.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.list.info

import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal

private class ContentViewNext6(private val subject: BehaviorSubject<BigDecimal>) : (BigDecimal) -> Unit {
    override fun invoke(p1: BigDecimal) = subject.onNext(p1)
}

package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import io.reactivex.subjects.BehaviorSubject as a_2

/**
 * Adapts a Boolean callback by passing each value to receiver.onNext.
 */
internal class DepositRowsSubjectSink(
  private val receiver: a_2<Boolean>
) : (Boolean) -> Unit {
  override fun invoke(p1: Boolean) {
    receiver.onNext(p1)
  }
}

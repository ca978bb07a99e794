/*
 * Same forwarding as the rows sink: each Boolean goes into the BehaviorSubject, replacing the
 * value it replays.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.balance

import io.reactivex.subjects.BehaviorSubject

internal class DepositTotalSubjectSink(
  private val receiver: BehaviorSubject<Boolean>
) : (Boolean) -> Unit {
  override fun invoke(p1: Boolean) {
    receiver.onNext(p1)
  }
}

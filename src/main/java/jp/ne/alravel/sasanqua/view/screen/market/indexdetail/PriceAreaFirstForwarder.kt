/*
 * Pushes each Boolean into the BehaviorSubject, which keeps it as the latest value.
 */
package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import io.reactivex.subjects.BehaviorSubject

private class PriceAreaFirstForwarder(
  private val subject: BehaviorSubject<Boolean>
) : (Boolean) -> Unit {
  override fun invoke(value: Boolean) {
    subject.onNext(value)
  }
}

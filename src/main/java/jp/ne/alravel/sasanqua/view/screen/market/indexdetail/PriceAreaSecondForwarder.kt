package jp.ne.alravel.sasanqua.view.screen.market.indexdetail

import io.reactivex.subjects.BehaviorSubject as a_2

private class PriceAreaSecondForwarder(
  private val subject: a_2<Boolean>
) : (Boolean) -> Unit {
  /**
   * Like PriceAreaFirstForwarder, each value goes to onNext unchanged.
   */
  override fun invoke(value: Boolean) {
    subject.onNext(value)
  }
}

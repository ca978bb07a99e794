/*
 * Turns one expenses detail into six display strings. A caller pushes an RxOptional of
 * ExpensesDetail into detailSubject. Each text method then builds a stream that formats one field
 * with FixedFractionDecimal, moves delivery to the main thread and passes the result through
 * putUnitYen with the given Context.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.holding.margin.expenses

import android.content.Context
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.extensions.rx.putUnitYen
import jp.ne.alravel.sasanqua.models.ExpensesDetail
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.observeOnMain

class ExpensesViewModel {

  /**
   * Starts out holding an RxOptional that wraps null. As a BehaviorSubject, it replays its latest
   * value to any text stream that subscribes later.
   */
  val detailSubject : BehaviorSubject<RxOptional<ExpensesDetail>> = BehaviorSubject.createDefault(RxOptional(null))

  /**
   * Each call builds a fresh stream; all six methods share this shape and differ only in the field
   * they read.
   */
  fun chargeText(context: Context) =
      detailSubject.mapOptional { t -> FixedFractionDecimal.format(t?.charge) }.observeOnMain().putUnitYen(context)

  fun transferFeeText(context: Context) =
      detailSubject.mapOptional { t -> FixedFractionDecimal.format(t?.transferFee) }.observeOnMain().putUnitYen(context)

  fun managementFeeText(context: Context) =
      detailSubject.mapOptional { t -> FixedFractionDecimal.format(t?.managementFee) }.observeOnMain().putUnitYen(context)

  fun lendingFeeText(context: Context) =
      detailSubject.mapOptional { t -> FixedFractionDecimal.format(t?.lendingFee) }.observeOnMain().putUnitYen(context)

  fun dailyInterestText(context: Context) =
      detailSubject.mapOptional { t -> FixedFractionDecimal.format(t?.dailyInterest) }.observeOnMain().putUnitYen(context)

  fun dailyPremiumText(context: Context) =
      detailSubject.mapOptional { t -> FixedFractionDecimal.format(t?.dailyPremium) }.observeOnMain().putUnitYen(context)
}

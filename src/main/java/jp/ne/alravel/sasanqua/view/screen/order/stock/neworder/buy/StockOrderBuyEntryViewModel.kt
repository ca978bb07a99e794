/*
 * View model for the buy entry screen that keeps buying power and NISA power as optional RxState
 * subjects and derives order-warning state from the traded stock. The buy action is enabled by
 * combining the warning flag with the progress checkbox.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.buy

import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import jp.ne.alravel.sasanqua.enums.OrderViewType
import jp.ne.alravel.sasanqua.models.BuyingPowerResult
import jp.ne.alravel.sasanqua.models.NisaPowerResult
import jp.ne.alravel.sasanqua.view.screen.order.stock.neworder.StockOrderEntryViewModel
import org.kodein.di.Kodein
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.asBooleanObservable
import simplex.laguna.core.rx.asStringObservable
import simplex.laguna.core.rx.createOptionalSubject
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.ui.views.CheckBoxViewModel

/**
 * 株式新規注文(買い)画面のViewModel
 */
class StockOrderBuyEntryViewModel(
  context: Context,
  override val kodein: Kodein,
) : StockOrderEntryViewModel(context) {

  @field:RxState
  val buyingPowerSubject = createOptionalSubject<BuyingPowerResult>(null)

  @field:RxState
  val nisaPower = createOptionalSubject<NisaPowerResult>()
  val nisaPowerSubject get() = nisaPower

  val progressHolder = CheckBoxViewModel()

  /**
   * True only when a traded stock is present and carries an order warning; a null stock or a null
   * warning both give false.
   */
  val hasOrderWarning: Observable<Boolean> = tradeStockSubject.mapOptional {
    it?.orderWarning != null
  }.asBooleanObservable()

  val explanationText: Observable<String> = tradeStockSubject.mapOptional {
    it?.orderWarning?.explanationText
  }.asStringObservable()

  /**
   * combineLatest emits only after both the checkbox and the warning flag have emitted once, then
   * again on every change to either.
   */
  val buyEnabled: Observable<Boolean> = Observable.combineLatest(
    progressHolder.checkedSubject,
    hasOrderWarning,
    CombineEnabledFunction
  )

  /**
   * 注文警告がある場合はチェックされているときのみ有効にする
   */
  object CombineEnabledFunction : BiFunction<Boolean, Boolean, Boolean> {

    // t1 is the checkbox state and t2 is the warning flag: no warning gives true whatever t1 is;
    // with a warning, unchecked gives false and checked gives true.
    override fun apply(t1: Boolean, t2: Boolean): Boolean {
      return !t2 || t1
    }
  }

  override val viewType = OrderViewType.STOCK_BUY
}

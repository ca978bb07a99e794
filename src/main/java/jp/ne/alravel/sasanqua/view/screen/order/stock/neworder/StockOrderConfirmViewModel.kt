/*
 * Holds the confirmation screen's reactive state: the order input, the double-request token and
 * the warning message are held in behavior subjects. Derived observables map the order input into
 * the reserved flag, the execution-condition label and the expiration text. canSubmit combines the
 * checkbox with the insider-check requirement. validateDoubleRequest binds the token subject to
 * the validator under the key "doubleRequestToken", and doubleRequestError reads that key's errors
 * synchronously.
 */
package jp.ne.alravel.sasanqua.view.screen.order.stock.neworder

import android.content.Context
import app.util.getLocalizedName
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.OrderExpDateType
import jp.ne.alravel.sasanqua.models.OrderInput
import jp.ne.alravel.sasanqua.models.extensions.stockOrderConfirmResult
import jp.ne.alravel.sasanqua.utils.StringResources
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.StockOrderViewModel
import simplex.laguna.core.rx.RxOptional
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.blockingLatestNonNull
import simplex.laguna.core.rx.createOrderInputOptionalSubject
import simplex.laguna.core.rx.createStringOptionalSubject
import simplex.laguna.core.rx.mapBooleanOrDefault
import simplex.laguna.core.rx.mapOptional
import simplex.laguna.core.rx.mapStringOrDefault
import simplex.laguna.core.rx.requireValue
import simplex.laguna.core.utils.DateFormatType
import simplex.laguna.core.validation.rules.addRequiredRule
import simplex.laguna.ui.views.CheckBoxViewModel
import tuple.DateFormatter

abstract class StockOrderConfirmViewModel(val context: Context) : StockOrderViewModel(context) {

  val inputViewState = CheckBoxViewModel()

  val orderInput: BehaviorSubject<RxOptional<OrderInput>> = createOrderInputOptionalSubject()
  @RxState
  val doubleRequestTokenSubject: BehaviorSubject<RxOptional<String>> = createStringOptionalSubject()

  @RxState
  val warningMessageSubject: BehaviorSubject<RxOptional<String>> = createStringOptionalSubject()

  /**
   * A missing confirm result or a null isReserved becomes an empty optional, which
   * mapBooleanOrDefault turns into its default.
   */
  val reserved: Observable<Boolean> = orderInput.stockOrderConfirmResult().mapOptional { it?.isReserved }.mapBooleanOrDefault()

  // The order can proceed when the checkbox is checked or no insider check is needed
  val canSubmit: Observable<Boolean> = Observables.combineLatest(
    inputViewState.checkedSubject,
    isInsiderCheckNeeded()
  ) { checked, insiderCheckNeeded -> checked || !insiderCheckNeeded }

  /**
   * Blocks twice on the latest error list for doubleRequestToken. An empty list gives null;
   * otherwise the messages are joined with the newline string, so errors "A" and "B" give "A",
   * newline, "B".
   */
  fun doubleRequestError(): String? {
    return if (validator.errorsFor("doubleRequestToken").map { it.isEmpty() }.blockingLatestNonNull()) null
    else validator.errorsFor("doubleRequestToken").map { list ->
      list.map { error ->
        error.message
      }.joinToString(context.getString(R.string.common_newline))
    }.blockingLatestNonNull()
  }

  /**
   * The getter builds a new Observable on each access. A missing order input or exec condition
   * type falls back to the default format label.
   */
  val orderExecCondType: Observable<String>
  get() =
    orderInput.mapOptional {
      it?.orderExecCondType
        ?.getLocalizedName(context)
        ?: context.getString(R.string.label_format_default)
    }.mapStringOrDefault()

  /**
   * Binds the token subject under the same key that doubleRequestError reads, with a required rule
   * carrying the formatted M0119 message.
   */
  fun validateDoubleRequest() {
    validator.bindField(doubleRequestTokenSubject, "doubleRequestToken").addRequiredRule(
      StringResources.formatMessage(context, R.string.M0119)
    )
  }

  val expirationDateText: Observable<String> =
    orderInput.mapOptional { input ->
      if (input?.expDateType == OrderExpDateType.DAY) {
        // Only the DAY type shows the fixed "today" text. Any other type, including a missing
        // input, passes expDate, which may be null, to the YYMMDD formatter.
        context.getString(R.string.stock_order_format_expiration_today)
      } else DateFormatter.format(input?.expDate, DateFormatType.YYMMDD, context)
    }.mapStringOrDefault()

  /**
   * Reads tradeStockSubject's current value synchronously through requireValue. A missing stock or
   * quantity unit gives an empty string.
   */
  val quantityUnitLabel: String
  get() = tradeStockSubject.requireValue().value?.quantityUnit?.getLocalizedName(context) ?: ""
}

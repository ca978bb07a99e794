/*
 * Number-input provider for a yen target price. It bounds entry to 1 through 999999.9 with one
 * decimal place, takes step sizes from a quote-price list, and formats, checks and reports errors
 * for the picker. Callers supply data through setBasePrice and updateQuotePrices, and the stepping
 * methods then read the stored list. Invalid submissions show the validator's errors on the
 * hosting activity.
 */
package jp.ne.alravel.sasanqua.view.components.alert.conditions.targetprice

import android.content.Context
import androidx.fragment.app.Fragment
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuotePrice
import jp.ne.alravel.sasanqua.models.extensions.getLowerUnit
import jp.ne.alravel.sasanqua.models.extensions.getUpperUnit
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.core.validation.Validator
import simplex.laguna.ui.views.NumberInputProvider
import tuple.DecimalFormatter

class PriceAlertTargetPricePickerProvider(private val context: Context): NumberInputProvider {


  private var basePrice: BigDecimal = BigDecimal.ONE

  /**
   * A null list makes findUnit return null, so stepping falls back to 0.1.
   */
  private var quotePrices: List<QuotePrice>? = listOf()

  private var tickSize = BigDecimal("0.1")

  fun setBasePrice(base: BigDecimal) {
    basePrice = base
  }

  fun updateQuotePrices(quotePrices: List<QuotePrice>?) {
    this.tickSize = quotePrices?.getLowerUnit(this@PriceAlertTargetPricePickerProvider.basePrice) ?: BigDecimal("0.1")
    this.quotePrices = quotePrices
  }

  private fun findUnit(value: BigDecimal, up: Boolean): BigDecimal? {
    return when {
      up -> quotePrices?.getUpperUnit(value)
      else -> quotePrices?.getLowerUnit(value)
    }
  }

  override val defaultFromEmpty: BigDecimal get() = currentValue

  override val inputMin: BigDecimal get() = BigDecimal.ONE

  override val inputMax: BigDecimal get() = BigDecimal("999999.9")

  override val rangeMin: BigDecimal get() = BigDecimal.ONE

  override val rangeMax: BigDecimal get() = BigDecimal("999999.9")

  /**
   * Scale 1 keeps one decimal digit, which matches the 0.1 fallback step and the 999999.9 bounds.
   */
  override fun getScale(value: BigDecimal) = 1

  /**
   * Steps up use the list's upper unit at the current value, and steps down use its lower unit.
   * Both fall back to 0.1 when the list is null or gives no unit.
   */
  override fun getIncrement(value: BigDecimal): BigDecimal = findUnit(value, true) ?: BigDecimal("0.1")

  override fun getDecrement(value: BigDecimal): BigDecimal = findUnit(value, false) ?: BigDecimal("0.1")

  override val isRoundingEnabled: Boolean get() = true

  override fun supportsDecimal() = true

  override fun allowsSignChange() = false

  private val selectionSubject: BehaviorSubject<Int> = BehaviorSubject.createDefault(0)

  override val countSubject: BehaviorSubject<Int>
    get() = selectionSubject

  override fun getUnitSuffix(context: Context) = context.getString(R.string.unit_yen)

  /**
   * formatPlain uses the formatter's default separator setting, while formatValue turns separators
   * off. A null result from the formatter becomes an empty string.
   */
  override fun formatPlain(value: BigDecimal): String = DecimalFormatter.AmountFormat.format(value, getScale(value)) ?: ""

  override fun formatValue(value: BigDecimal): String = DecimalFormatter.AmountFormat.format(value, getScale(value), enableSeparator = false) ?: ""

  /**
   * Blank text is rejected before parsing. Any other text is valid exactly when the amount
   * formatter parses it to a non-null value.
   */
  override fun isValidInput(text: String): Boolean {
    if(text.isBlank()) {
      return false
    } else {
      return DecimalFormatter.AmountFormat.parse(text) != null
    }
  }

  private val validator: Validator = Validator()

  /**
   * The handler is created on first use and wraps the validator instance held above.
   */
  private val validationErrorHandler: ValidationErrorHandler by lazy {
    ValidationErrorHandler(validator)
  }

  override fun onInvalidSubmit(fragment: Fragment) = bindFragment(fragment)

  fun bindFragment(fragment: Fragment) {
    validationErrorHandler.showCurrentErrors(fragment.activity)
  }

  /**
   * This is initialized from basePrice during construction, after basePrice is already set, so it
   * is ONE. Later setBasePrice calls do not change it, and nothing in this class reassigns it.
   */
  private var currentValue: BigDecimal = basePrice
}

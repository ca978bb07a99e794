/*
 * Number-input provider for the target ratio in percent. It accepts whole numbers from -99 to
 * 1000, steps by 1 in either direction, and allows a sign so the ratio can go below zero. It
 * formats, parses and reports errors the same way as the price picker, and an emptied field
 * defaults to 0.
 */
package jp.ne.alravel.sasanqua.view.components.alert.conditions.targetprice

import android.content.Context
import androidx.fragment.app.Fragment
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.core.validation.Validator
import simplex.laguna.ui.views.NumberInputProvider
import tuple.DecimalFormatter

class PriceAlertTargetPriceRatioPickerProvider(private val context: Context) : NumberInputProvider {

  private val maxValue = BigDecimal("1000")

  /**
   * The lower bound is negative, which is why allowsSignChange returns true.
   */
  private val minValue = BigDecimal("-99")

  private val unit = BigDecimal.ONE

  override val defaultFromEmpty: BigDecimal get() = currentValue

  override val inputMin: BigDecimal get() = minValue

  override val inputMax: BigDecimal get() = maxValue

  override val rangeMin: BigDecimal get() = minValue

  override val rangeMax: BigDecimal get() = maxValue

  /**
   * Scale 0 together with supportsDecimal false limits entry and display to integers, for example
   * 12 rather than 12.5.
   */
  override fun getScale(value: BigDecimal) = 0

  override fun getIncrement(value: BigDecimal): BigDecimal = unit

  override fun getDecrement(value: BigDecimal): BigDecimal = unit

  override val isRoundingEnabled: Boolean get() = true

  override fun supportsDecimal() = false

  override fun allowsSignChange() = true

  private val selectionSubject: BehaviorSubject<Int> = createIntSubject(0)

  override val countSubject: BehaviorSubject<Int>
    get() = selectionSubject

  override fun getUnitSuffix(context: Context) = context.getString(R.string.unit_percent)

  override fun formatPlain(value: BigDecimal): String = DecimalFormatter.AmountFormat.format(value, getScale(value)) ?: ""

  override fun formatValue(value: BigDecimal): String = DecimalFormatter.AmountFormat.format(value, getScale(value), enableSeparator = false) ?: ""

  /**
   * Blank text is invalid. Other text is valid when the amount formatter parses it, with no check
   * here against -99 or 1000.
   */
  override fun isValidInput(text: String): Boolean {
    if(text.isBlank()) {
      return false
    } else {
      return DecimalFormatter.AmountFormat.parse(text) != null
    }
  }

  private val validator: Validator = Validator()

  private val validationErrorHandler: ValidationErrorHandler by lazy {
    ValidationErrorHandler(validator)
  }

  override fun onInvalidSubmit(fragment: Fragment) = bindFragment(fragment)

  fun bindFragment(fragment: Fragment) {
    validationErrorHandler.showCurrentErrors(fragment.activity)
  }

  /**
   * Zero is returned as the value for an empty field, and nothing in this class changes it.
   */
  private var currentValue: BigDecimal = BigDecimal.ZERO
}

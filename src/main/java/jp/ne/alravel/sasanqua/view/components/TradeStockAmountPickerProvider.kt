/*
 * Supplies a whole-number quantity picker that steps by a settable amount and stays between that
 * amount and 999999999. setCurrentAmount sets the step, the range minimum and the value used when
 * input is empty. setUnitType sets the suffix shown after the number. Each setter emits the
 * previous count plus one on countSubject.
 */
package jp.ne.alravel.sasanqua.view.components

import android.content.Context
import android.graphics.Typeface
import androidx.fragment.app.Fragment
import app.util.getLocalizedName
import tuple.DecimalFormatter
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.enums.UnitType
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.core.validation.Validator
import simplex.laguna.ui.views.NumberInputProvider

open class TradeStockAmountPickerProvider : NumberInputProvider {
    private var unitType: UnitType? = null
    private val validator = Validator()
    /**
     * Built on first use from the same validator that isValidInput resets.
     */
    private val errorHandler: ValidationErrorHandler by lazy {
        ValidationErrorHandler(validator)
    }
    private var defaultStep: BigDecimal = BigDecimal.ONE
    override fun allowsSignChange(): Boolean = false
    private var countValues: BehaviorSubject<Int> = createIntSubject(0)
    override val countSubject: BehaviorSubject<Int> get() = countValues
    override fun formatPlain(value: BigDecimal): String = DecimalFormatter.format(
        value, getScale(value), enableSeparator = false).orEmpty()
    private var currentAmount: BigDecimal = BigDecimal.ONE
    override fun getUnitSuffix(context: Context): String? = unitType?.getLocalizedName(context)
    override fun getUnitTypeface(context: Context): Typeface = Typeface.DEFAULT
    /**
     * Scale 0 for every value, so formatPlain and formatValue both pass 0; formatPlain also turns
     * separators off.
     */
    override fun getScale(value: BigDecimal): Int = 0
    override val isRoundingEnabled: Boolean get() = true
    override val inputMin: BigDecimal get() = BigDecimal.ONE
    override val inputMax: BigDecimal get() = maxAmount
    override val rangeMin: BigDecimal get() = currentAmount
    // Largest multiple of the current amount that does not exceed the upper limit
    override val rangeMax: BigDecimal get() = maxAmount - (maxAmount % currentAmount)
    override val defaultFromEmpty: BigDecimal get() = currentAmount
    override fun supportsDecimal(): Boolean = true
    override fun formatValue(value: BigDecimal): String = DecimalFormatter.format(
        value, getScale(value)).orEmpty()

    /**
     * Accepts every string after resetting the validator, so no input is rejected here.
     */
    override fun isValidInput(input: String): Boolean {
        validator.reset()
        return true
    }

    /**
     * Shows, in the fragment's activity, whatever errors the validator currently holds.
     */
    override fun onInvalidSubmit(fragment: Fragment) = bindFragment(fragment)

    fun bindFragment(fragment: Fragment) {
        errorHandler.showCurrentErrors(fragment.activity)
    }

    fun setCurrentAmount(value: BigDecimal) {
        currentAmount = value
        countValues.onNext((countValues.value ?: 0) + 1)
    }

    /**
     * Both directions step by currentAmount whatever the current value is.
     */
    override fun getDecrement(value: BigDecimal): BigDecimal {
        return currentAmount
    }

    override fun getIncrement(value: BigDecimal): BigDecimal = currentAmount

    fun setUnitType(value: UnitType?) {
        unitType = value
        countValues.onNext((countValues.value ?: 0) + 1)
    }

    companion object {
        private val maxAmount = BigDecimal(999999999)
    }
}

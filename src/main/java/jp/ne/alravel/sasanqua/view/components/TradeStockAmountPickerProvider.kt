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
     * Lazy, so the handler is first created when bindFragment uses it.
     */
    private val errorHandler: ValidationErrorHandler by lazy {
        ValidationErrorHandler(validator)
    }
    private var defaultStep: BigDecimal = BigDecimal.ONE
    override val allowsSignChange: Boolean get() = false
    private var countValues: BehaviorSubject<Int> = createIntSubject(0)
    override val countSubject: BehaviorSubject<Int> get() = countValues
    override fun formatPlain(value: BigDecimal): String = DecimalFormatter.format(
        value, getScale(value), enableSeparator = false).orEmpty()
    private var currentAmount: BigDecimal = BigDecimal.ONE
    override fun getUnitSuffix(context: Context): String? = unitType?.getLocalizedName(context)
    override fun getUnitTypeface(context: Context): Typeface = Typeface.DEFAULT
    override fun getScale(value: BigDecimal): Int = 0
    override val isRoundingEnabled: Boolean get() = true
    override val minLimit: BigDecimal get() = BigDecimal.ONE
    override val maxLimit: BigDecimal get() = maxAmount
    override val minValue: BigDecimal get() = currentAmount
    // Largest multiple of the current amount that does not exceed the upper limit
    override val maxValue: BigDecimal get() = maxAmount - (maxAmount % currentAmount)
    override val defaultValue: BigDecimal get() = currentAmount
    override val supportsDecimal: Boolean get() = true
    override fun formatValue(value: BigDecimal): String = DecimalFormatter.format(
        value, getScale(value)).orEmpty()

    /**
     * Clears earlier validation errors and accepts every string.
     */
    override fun isValidInput(input: String): Boolean {
        validator.reset()
        return true
    }

    override fun bindFragment(fragment: Fragment) {
        errorHandler.showCurrentErrors(fragment.activity)
    }

    /**
     * minValue, defaultValue, maxValue and both steps all derive from currentAmount, so setting it
     * moves them together.
     */
    fun setCurrentAmount(value: BigDecimal) {
        currentAmount = value
        refresh()
    }

    override fun getDecrementStep(value: BigDecimal): BigDecimal {
        return currentAmount
    }

    override fun getIncrementStep(value: BigDecimal): BigDecimal = currentAmount

    fun setUnitType(value: UnitType?) {
        unitType = value
        refresh()
    }

    companion object {
        private val maxAmount = BigDecimal(999999999)
    }
}

/*
 * Supplies a number-input widget with percentage rules: values from 1 to 100, stepped by 1, shown
 * with no fraction digits, prefixed with the alert_list_plusMinus string and suffixed with the
 * percent unit. Blank input is rejected, and an invalid submit shows the validator's current
 * errors on the fragment's activity.
 */
package jp.ne.alravel.sasanqua.view.components

import android.content.Context
import androidx.fragment.app.Fragment
import io.reactivex.subjects.BehaviorSubject
import jp.ne.alravel.sasanqua.R
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.core.validation.ValidationErrorHandler
import simplex.laguna.core.validation.Validator
import simplex.laguna.ui.views.NumberInputProvider
import tuple.DecimalFormatter
import java.math.BigDecimal

class RatioPickerProvider(private val context: Context) : NumberInputProvider {

    private val maxPercent = BigDecimal(100)
    private val validator = Validator()
    /**
     * Lazy, so the handler is built on the first invalid submit and shares the validator that
     * isValidInput resets.
     */
    private val errorHandler: ValidationErrorHandler by lazy { ValidationErrorHandler(validator) }
    private val selectionSubject = createIntSubject(0)
    /**
     * defaultRatio is a getter with no backing field, so it already returns ONE here even though
     * it is declared further down.
     */
    private var currentValue = defaultRatio

    override fun formatValue(value: BigDecimal): String =
        "${context.getString(R.string.alert_list_plusMinus)}${
            DecimalFormatter.AmountFormat.format(value, scale(value))
        }"

    override fun formatPlain(value: BigDecimal): String =
        DecimalFormatter.AmountFormat.format(value, scale(value), enableSeparator = false) ?: ""

    override val countSubject: BehaviorSubject<Int>
        get() = selectionSubject

    override val defaultFromEmpty: BigDecimal
        get() = currentValue

    override val rangeMax: BigDecimal
        get() = maxPercent

    override val inputMax: BigDecimal
        get() = maxPercent

    override val rangeMin: BigDecimal
        get() = BigDecimal.ONE

    override val inputMin: BigDecimal
        get() = BigDecimal.ONE

    /**
     * Always 0, so values format without fraction digits even though supportsDecimal is true.
     */
    override fun getScale(value: BigDecimal): Int = 0

    fun scale(value: BigDecimal): Int = getScale(value)

    /**
     * Steps are 1 in both directions; for example 5 goes to 6 or 4.
     */
    override fun getIncrement(value: BigDecimal): BigDecimal = defaultRatio

    override fun getDecrement(value: BigDecimal): BigDecimal = defaultRatio

    override fun allowsSignChange() = false

    override fun supportsDecimal() = true

    override fun getUnitSuffix(context: Context): String =
        context.getString(R.string.unit_percent)

    /**
     * Non-blank input clears earlier validator state and is accepted, with no numeric or range
     * check at this point.
     */
    override fun isValidInput(value: String) =
        if (value.isBlank()) {
            false
        } else {
            validator.reset()
            true
        }

    override val isRoundingEnabled: Boolean
        get() = true

    /**
     * An invalid submit only displays errors and changes no values.
     */
    override fun onInvalidSubmit(fragment: Fragment) = bindFragment(fragment)

    fun bindFragment(fragment: Fragment) {
        errorHandler.showCurrentErrors(fragment.activity)
    }

    val defaultRatio: BigDecimal
        get() = BigDecimal.ONE
}

/*
 * Holds a numeric input's state in Rx subjects and changes it through number-pad actions.
 * syncFromValue starts an edit by copying the formatted committed value into inputText and setting
 * editing. appendDigit, deleteLastDigit, clearInput and resetToDefault then rewrite inputText
 * through updateInput, while changeSign and the step methods write it directly. commitInput parses
 * inputText into value and ends the edit; cancelEditing ends it and leaves value unchanged. The
 * provider supplies bounds, scale, step sizes and formatting, and roundToRange clamps stepped and
 * committed numbers.
 */
package simplex.laguna.ui.views

import android.content.Context
import app.util.isLessThan
import app.util.isNotMultipleOf
import app.util.truncateToMultiple
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import java.math.RoundingMode
import tuple.DecimalFormatter
import simplex.laguna.core.rx.RxState
import simplex.laguna.core.rx.RxStateful
import simplex.laguna.core.rx.createBooleanSubject
import simplex.laguna.core.rx.createDecimalOptionalSubject
import simplex.laguna.core.rx.createStringSubject
import simplex.laguna.core.rx.currentOptionalValue
import simplex.laguna.core.rx.onNextOptional
import simplex.laguna.core.rx.someValue

@RxStateful
class NumberInputPresenter(
    val provider: NumberInputProvider,

    val useAttributedText: Boolean = true,
    val placeHolderText: String? = null
) {
    @RxState
    val value = createDecimalOptionalSubject()

    @RxState
    val inputText = createStringSubject()

    /**
     * True from syncFromValue until commitInput or cancelEditing. updateInput and changeSign do
     * nothing while it is false.
     */
    @RxState
    private val editing = BehaviorSubject.createDefault(false)

    @RxState
    val digitsEnabled = BehaviorSubject.createDefault(true)

    @RxState
    val backspaceEnabled = BehaviorSubject.createDefault(true)

    @RxState
    val signEnabled = BehaviorSubject.createDefault(true)

    @RxState
    val decimalEnabled = BehaviorSubject.createDefault(true)

    @RxState
    val pending = createBooleanSubject()

    // The same flag under the name the number pad and screens use
    val loading: BehaviorSubject<Boolean>
        get() = pending

    @RxState
    val hintText = createStringSubject()

    @RxState
    val errorVisible = createBooleanSubject()

    @RxState
    val errorText = createStringSubject()

    @RxState
    val formattedText = createStringSubject()

    /**
     * The text that inputText held when the edit began, kept until the first replacing digit
     * clears it.
     */
    @RxState
    private val displayValue = createStringSubject()

    /**
     * When not editing, this shows the committed value with its unit, or empty text if there is
     * none. When editing, it shows the raw inputText. countSubject is combined only so that a
     * provider refresh makes it emit again.
     */
    fun observeFormattedText(context: Context): Observable<String> {
        return Observables.combineLatest(
            value, editing, inputText, provider.countSubject
        ) { optional, isEditing, text, count ->
            if (!isEditing) {
                optional.value?.let { provider.formatWithUnit(context, it) } ?: ""
            } else {
                text
            }
        }
    }

    /**
     * Only value feeds the result; editing, inputText and countSubject only make it recompute when
     * they emit.
     */
    fun observeDisplayText(context: Context): Observable<CharSequence> {
        return Observables.combineLatest(
            value, editing, inputText, provider.countSubject
        ) { optional, isEditing, text, count ->
            provider.formatDisplay(context, optional.value, placeHolderText)
        }
    }

    // The picker's controls follow the pad's digit keys, which setControlsEnabled switches
    val isContainerEnabled: Observable<Boolean>
        get() = digitsEnabled
    val isTextFieldEnabled: Observable<Boolean>
        get() = digitsEnabled
    val isPlusButtonEnabled: Observable<Boolean>
        get() = digitsEnabled
    val isMinusButtonEnabled: Observable<Boolean>
        get() = digitsEnabled

    // The picker's text: the display text with unit and placeholder, or the plain formatted text
    fun textAttributed(context: Context): Observable<CharSequence> = observeDisplayText(context)
    fun text(context: Context): Observable<String> = observeFormattedText(context)

    fun setControlsEnabled(enabled: Boolean) {
        digitsEnabled.onNext(enabled)
        backspaceEnabled.onNext(enabled)
        signEnabled.onNext(enabled)
        decimalEnabled.onNext(enabled)
    }

    /**
     * Empty or bare-sign text clears inputText. Parsed text outside inputMin..inputMax returns
     * early and leaves the previous inputText. Otherwise the text is cut to the provider's scale,
     * so "1.257" with scale 2 becomes "1.25".
     */
    fun updateInput(strValue: String) {
        if (!editing.someValue) {
            return
        }

        if (strValue.isEmpty() || strValue == "-" || strValue == "+") {
            inputText.onNext("")
        }
        val decimalValue = DecimalFormatter.parse(strValue)
        if (decimalValue != null) {
            // Reject values outside the input bounds
            if (isLessThan(decimalValue, provider.inputMin)) {
                return // Cannot go lower
            }
            if (isLessThan(provider.inputMax, decimalValue)) {
                return  // Cannot go higher
            }

            // Truncates the decimals based on the precision for that value
            val precision = truncateDecimals(strValue, provider.getScale(decimalValue))
            inputText.onNext(precision)
        }
    }

    fun appendDigit(text: String /* digit text */) {
        val isZeroInput = text.all { it == '0' }
        var targetText = ""
        // When inputText still equals displayValue, a non-zero digit starts fresh and clears
        // displayValue so that later digits append. For example, with "12.5" shown, typing 3 then
        // 4 gives "3" then "34". Zeros and '.' append to the current text. Other digits append
        // too, unless the text is exactly "0", which they replace: "0" followed by 5 gives "5".
        if (!isZeroInput && text != "." && inputText.someValue == displayValue.someValue) {
            // The first digit typed over the displayed value replaces it
            displayValue.onNext("")
        } else if (isZeroInput || text == "." || inputText.someValue != "0") {
            targetText = inputText.someValue
        }

        // Avoid starting with '.'
        if (targetText.isEmpty() && text == ".") {
            return
        }

        // Avoid 00 ...
        if (targetText == "0" && isZeroInput) {
            return
        }

        updateInput(targetText + text)
    }

    fun deleteLastDigit() {
        val text = inputText.someValue
        if (text.isEmpty()) {
            return
        }

        updateInput(text.dropLast(1))
    }

    fun cancelEditing() {
        editing.onNext(false)
        inputText.onNext("")
    }

    fun clearInput() {
        updateInput("")
    }

    /**
     * Goes through updateInput, so it only takes effect during an edit and when defaultFromEmpty
     * lies within inputMin..inputMax.
     */
    fun resetToDefault() {
        val minDecimal = provider.defaultFromEmpty
        val str = minDecimal.setScale(provider.getScale(provider.defaultFromEmpty), RoundingMode.DOWN).toPlainString()
        updateInput(str)
    }

    /**
     * displayValue and inputText both receive the formatted value, or empty text, before editing
     * turns true. appendDigit relies on the two being equal so the first digit replaces the shown
     * value.
     */
    fun syncFromValue() {
        value.currentOptionalValue()?.let {
            displayValue.onNext(provider.formatValue(it))
        } ?: run {
            displayValue.onNext("")
        }
        inputText.onNext(displayValue.someValue)
        editing.onNext(true)
    }

    /**
     * Empty text clears the value. Otherwise the parsed text becomes value, cut and clamped by
     * roundToRange when rounding is enabled. In both cases the edit ends.
     */
    fun commitInput() {
        if (inputText.someValue.isEmpty()) {
            value.onNextOptional(null)
            displayValue.onNext("")
        } else {
            var inputDecimal = DecimalFormatter.parse(inputText.someValue)

            if (provider.isRoundingEnabled) {
                inputDecimal = roundToRange(inputDecimal).first
            }

            value.onNextOptional(inputDecimal)
        }

        editing.onNext(false)
        inputText.onNext("")
    }

    /**
     * A missing value returns defaultFromEmpty, negated when sign changes are allowed. An
     * out-of-range value returns the nearest bound. Neither case takes a step. The stepped result
     * is clamped again, so stepping down from rangeMin stays at rangeMin.
     */
    fun subtractStep(value: BigDecimal?): BigDecimal? {
        val minDecimal = roundToRange(value, true)
        if (minDecimal.second) {
            return minDecimal.first
        }

        val decrementValue = provider.getDecrement(minDecimal.first)

        // Truncation toward zero already moves positive values that are not
        // a multiple of the step down; every other case needs one more step.
        val isNegative = isLessThan(minDecimal.first, BigDecimal.ZERO)
        val isNotMultiple = isNotMultipleOf(minDecimal.first, decrementValue)
        var newValue = truncateToMultiple(minDecimal.first, decrementValue)

        // This reduces to "negative, or an exact multiple"; only a positive non-multiple keeps the
        // truncated value as it is.
        if (isNegative || (!isNegative && !isNotMultiple)) {
            newValue = newValue?.let { it - decrementValue }
        }
        return roundToRange(newValue, true).first
    }

    /**
     * Mirrors subtractStep upward. A missing value gives defaultFromEmpty, never negated because
     * isDown is false, and the result is clamped to rangeMax.
     */
    fun addStep(value: BigDecimal?): BigDecimal? {
        val maxDecimal = roundToRange(value)
        if (maxDecimal.second) {
            return maxDecimal.first
        }

        val incrementValue = provider.getIncrement(maxDecimal.first)

        // Truncation toward zero already moves negative values that are not
        // a multiple of the step up; every other case needs one more step.
        val isNegative = isLessThan(maxDecimal.first, BigDecimal.ZERO)
        val isNotMultiple = isNotMultipleOf(maxDecimal.first, incrementValue)
        var newValue = truncateToMultiple(maxDecimal.first, incrementValue)

        // This reduces to "non-negative, or an exact multiple"; only a negative non-multiple keeps
        // the truncated value as it is.
        if (!isNegative || (isNegative && !isNotMultiple)) {
            newValue = newValue?.let { it + incrementValue }
        }
        return roundToRange(newValue).first
    }

    /**
     * Keeps at most `digits` characters after the '.', and drops the point itself when `digits` is
     * 0. A null or negative `digits`, or text without '.', comes back unchanged. For example,
     * "3.14159" gives "3.14" with 2 and "3" with 0.
     */
    fun truncateDecimals(stringValue: String, digits: Int?): String {
        if (digits == null) return stringValue

        val length = stringValue.length
        val index = stringValue.indexOf(".")
        val endIndex = if (index == -1) {
            length
        } else {
            if (digits == 0) {
                index
            } else if (digits > 0) {
                index + digits + 1
            } else {
                length
            }
        }
        return stringValue.take(endIndex)
    }

    /**
     * The Boolean is true when a fallback or a bound replaced the value. Null gives
     * defaultFromEmpty, negated only for a downward step when sign changes are allowed. Other
     * values are cut toward zero to their scale, then clamped. With scale 1 and rangeMax 5, 4.97
     * gives (4.9, false) and 5.3 gives (5, true).
     */
    fun roundToRange(value: BigDecimal?, isDown: Boolean = false): Pair<BigDecimal, Boolean> {
        if (value == null) {
            return Pair(
                if (isDown && provider.allowsSignChange()) provider.defaultFromEmpty.negate() else provider.defaultFromEmpty,
                true
            )
        }

        val rounded = value.setScale(
            provider.getScale(value), RoundingMode.DOWN
        )
        if (isLessThan(rounded, provider.rangeMin)) {
            return Pair(provider.rangeMin, true) // Cannot go lower
        }
        if (isLessThan(provider.rangeMax, rounded)) {
            return Pair(provider.rangeMax, true) // Cannot go higher
        }
        return Pair(rounded, false)
    }

    /**
     * The negated number goes straight into inputText without updateInput's inputMin/inputMax
     * check.
     */
    fun changeSign() {
        if (!editing.someValue){
            return
        }
        if(inputText.someValue.isEmpty())
            return
        val inputDecimal = DecimalFormatter.parse(inputText.someValue)
        if (inputDecimal != null) {
            val newValue = inputDecimal.negate()
            inputText.onNext(provider.formatValue(newValue))
        }
    }

    /**
     * While editing, this steps the typed number and writes the formatted result into inputText.
     * Otherwise it steps the committed value.
     */
    fun decrementValue() {
        if (editing.someValue) {
            val inputDecimal = subtractStep(DecimalFormatter.fromString(inputText.someValue))
            val str = inputDecimal?.let { provider.formatValue(it) } ?: ""
            inputText.onNext(str)
        } else {
            value.onNextOptional(subtractStep(value.currentOptionalValue()))
        }
    }

    fun incrementValue() {
        if (editing.someValue) {
            val inputDecimal = addStep(DecimalFormatter.parse(inputText.someValue))
            val str = inputDecimal?.let { provider.formatValue(it) } ?: ""
            inputText.onNext(str)
        } else {
            value.onNextOptional(addStep(value.currentOptionalValue()))
        }
    }

    /**
     * A non-null value is cut to scale and clamped to rangeMin..rangeMax before it is stored.
     */
    fun setValue(decimal: BigDecimal?){
        this.value.onNextOptional(decimal?.let { roundToRange(it).first })
    }
}

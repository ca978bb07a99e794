package simplex.laguna.ui.views

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.MetricAffectingSpan
import androidx.fragment.app.Fragment
import org.jetbrains.anko.DimensionUtils
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import simplex.laguna.core.rx.someValue
import simplex.laguna.ui.R
import simplex.laguna.ui.extensions.ContextExtensions

/**
 * Contract for a numeric input: its bounds, stepping, scale, formatting and which number pad
 * buttons it offers.
 */
interface NumberInputProvider {
    /**
     * Value used when there is no value to start from.
     */
    val defaultFromEmpty: BigDecimal

    /**
     * Typed values outside these bounds are rejected.
     */
    val inputMin: BigDecimal
    val inputMax: BigDecimal

    /**
     * Rounded and stepped values are clamped to these bounds.
     */
    val rangeMin: BigDecimal
    val rangeMax: BigDecimal

    val isRoundingEnabled: Boolean

    fun supportsDecimal(): Boolean

    fun allowsSignChange(): Boolean

    fun isValidInput(value: String): Boolean

    /**
     * Called when the number pad's OK is pressed with input that isValidInput rejects; the pad
     * stays open.
     */
    fun onInvalidSubmit(fragment: Fragment) {}

    fun getScale(value: BigDecimal): Int
    fun getIncrement(value: BigDecimal): BigDecimal
    fun getDecrement(value: BigDecimal): BigDecimal

    fun formatValue(value: BigDecimal): String
    fun formatPlain(value: BigDecimal): String

    fun getUnitSuffix(context: Context): String?

    /**
     * Counter that is increased to make listeners format the value again.
     */
    val countSubject: BehaviorSubject<Int>

    fun refresh(fragment: Fragment) {
        // Emitting a new count re-runs the presenter's combineLatest streams, so the text is
        // formatted again even when the value has not changed.
        countSubject.onNext(countSubject.someValue + 1)
    }

    /**
     * Unit Text Size for Span rendering
     */
    fun getUnitTextSize(context: Context): Int = DimensionUtils.getPixelSize(context, R.dimen.lg_font_size_8)

    /**
     * Unit Typeface for Span rendering
     */
    fun getUnitTypeface(context: Context): Typeface? = null

    /**
     * The main button is the decimal point when decimals are supported, otherwise sign change if
     * allowed, otherwise INITIALIZE.
     */
    fun getMainButtonBehavior(): NumberPadButtonBehavior =
        if (supportsDecimal()) NumberPadButtonBehavior.DECIMAL_POINT
        else if (allowsSignChange()) NumberPadButtonBehavior.CHANGE_SIGN
        else NumberPadButtonBehavior.INITIALIZE

    /**
     * When decimals are supported the main button already holds the decimal point, and an input
     * without decimals gets none, so this button is APPEND_HUNDRED either way.
     */
    fun getDecimalButtonBehavior(): NumberPadButtonBehavior = NumberPadButtonBehavior.APPEND_HUNDRED

    /**
     * Formatted value directly followed by the unit suffix, if there is one.
     */
    fun formatWithUnit(context: Context, value: BigDecimal): String {
        val mainText = formatPlain(value)
        val suffix = getUnitSuffix(context)
        // The suffix is appended with no space, unlike formatDisplay.
        return if (suffix == null) mainText else mainText + suffix
    }

    /**
     * Shows the placeholder when there is no value, else the formatted value
     * followed by the unit suffix in its own text size and typeface.
     */
    fun formatDisplay(
        context: Context,
        value: BigDecimal?,
        placeHolderText: String?
    ): CharSequence {
        // The placeholder is used only when the value is null. With no placeholder, a null value
        // falls through and shows the suffix alone.
        if (placeHolderText != null && value == null) {
            return SpannableString(placeHolderText).apply {
                // SPAN_EXCLUSIVE_INCLUSIVE lets text appended at the end take the light color too.
                setSpan(
                    ForegroundColorSpan(ContextExtensions.getColorFromTheme(context, R.attr.lg_color_text_light)),
                    0,
                    placeHolderText.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
            }
        }

        val mainText = value?.let { formatPlain(it) } ?: ""
        val fallbackSuffix = getUnitSuffix(context) ?: ""

        return SpannableStringBuilder().apply {
            append(mainText)
            val suffix = fallbackSuffix
            if (suffix.isNotEmpty()) {
                // The space only separates number and unit, so a suffix shown alone has no leading
                // space.
                if (mainText.isNotEmpty()) append(" ")
                // start is taken after the space, so the size and typeface spans cover only the
                // suffix.
                val start = length
                append(suffix)

                setSpan(
                    AbsoluteSizeSpan(getUnitTextSize(context)),
                    start, start + suffix.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                getUnitTypeface(context)?.let { typeface ->
                    setSpan(
                        TypefaceSpan(typeface),
                        start, start + suffix.length,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }

    // Applies a typeface to the spanned text
    class TypefaceSpan(private val typeface: Typeface) : MetricAffectingSpan() {
        /**
         * Both methods set the typeface, so text is measured and drawn with the same font.
         */
        override fun updateDrawState(paint: TextPaint) { paint.typeface = typeface }
        override fun updateMeasureState(paint: TextPaint) { paint.typeface = typeface }
    }
}

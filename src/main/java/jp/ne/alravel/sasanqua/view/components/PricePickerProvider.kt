/*
 * Supplies a number-input widget with price rules: step sizes, decimal places and limits from 1 to
 * 99999999. Step sizes come from the upper and lower units that the quote price list gives for the
 * current value, and fall back to 1 while the list is null or gives no unit. The lower unit also
 * decides how many decimals formatting uses. setSelectedPrice sets the value used when the input
 * is empty. The companion picks a picker text style based on screen width.
 */
package jp.ne.alravel.sasanqua.view.components

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import androidx.fragment.app.Fragment
import app.util.getFractionDigits
import io.reactivex.subjects.BehaviorSubject
import java.math.BigDecimal
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.models.QuotePrice
import jp.ne.alravel.sasanqua.models.extensions.getLowerUnit
import jp.ne.alravel.sasanqua.models.extensions.getUpperUnit
import jp.ne.alravel.sasanqua.view.screen.order.stock.common.OrderViewStyle
import org.jetbrains.anko.dimen
import simplex.laguna.core.rx.createIntSubject
import simplex.laguna.ui.style.StyleRule
import simplex.laguna.ui.views.NumberInputProvider
import tuple.DecimalFormatter

class PricePickerProvider(
    private val context: Context,
    private val priceType: PriceType = PriceType.NORMAL
) : NumberInputProvider {

    enum class PriceType {
        NORMAL,
        TRIGGER
    }

    /**
     * Serves as both rangeMax and inputMax.
     */
    private val maxPrice = BigDecimal(99999999)

    private var quotePrices: List<QuotePrice>? = null
    private val selectionSubject = createIntSubject(0)
    private var selectedPrice: BigDecimal? = null
    private var initialValue = BigDecimal.ZERO
    private var untouched = true

    override val countSubject: BehaviorSubject<Int>
        get() = selectionSubject

    /**
     * The upper unit sets increments and the lower unit sets decrements and scale. The result is
     * null whenever quotePrices is null.
     */
    private fun findUnit(value: BigDecimal, up: Boolean = true): BigDecimal? {
        return when {
            up -> quotePrices?.getUpperUnit(value)
            else -> quotePrices?.getLowerUnit(value)
        }
    }

    /**
     * A null result from the formatter becomes an empty string.
     */
    override fun formatValue(value: BigDecimal): String =
        DecimalFormatter.AmountFormat.format(value, getScale(value)) ?: ""

    override fun formatPlain(value: BigDecimal): String =
        DecimalFormatter.AmountFormat.format(value, getScale(value), enableSeparator = false) ?: ""

    /**
     * With no selected price, an empty input starts from 1, the minimum.
     */
    override val defaultFromEmpty: BigDecimal
        get() = selectedPrice ?: BigDecimal.ONE

    override val rangeMax: BigDecimal
        get() = maxPrice

    override val inputMax: BigDecimal
        get() = maxPrice

    override val rangeMin: BigDecimal
        get() = BigDecimal.ONE

    override val inputMin: BigDecimal
        get() = BigDecimal.ONE

    /**
     * Decimals are shown only when the lower unit is below 1, and their count is the fraction
     * digits of the increment. With a lower unit of 5 or no unit at all, the scale is 0.
     */
    override fun getScale(value: BigDecimal): Int {
        val scale = findUnit(value = value, up = false)
        // The `<` comparison uses compareTo, so values such as 0.50 and 0.5 compare by value
        // regardless of their scale.
        return when (scale != null && scale < BigDecimal(1)) {
            true -> getFractionDigits(getIncrement(value))
            false -> 0
        }
    }

    override fun getIncrement(value: BigDecimal): BigDecimal =
        findUnit(value = value) ?: BigDecimal.ONE

    override fun getDecrement(value: BigDecimal): BigDecimal =
        findUnit(value = value, up = false) ?: BigDecimal.ONE

    override fun allowsSignChange() = false

    override fun supportsDecimal() = true

    override fun getUnitSuffix(context: Context): String =
        context.getString(R.string.unit_yen)

    override fun getUnitTypeface(context: Context): Typeface = Typeface.DEFAULT

    /**
     * Any text is accepted here.
     */
    override fun isValidInput(value: String) = true

    /**
     * Rounding is reported as enabled only once untouched is false.
     */
    override val isRoundingEnabled: Boolean
        get() = !untouched

    fun bindFragment(fragment: Fragment) {
    }

    /**
     * Until this is given a non-null list, every step is 1 and every scale is 0.
     */
    fun setQuotePrices(prices: List<QuotePrice>?) {
        this.quotePrices = prices
    }

    fun setSelectedPrice(selectedPrice: BigDecimal?) {
        this.selectedPrice = selectedPrice
    }

    companion object {
        /**
         * Reads the system display metrics rather than this context's, and divides pixels by
         * density to get dp. Example: 1080 px at density 3.0 is 360 dp, which is at most 450, so
         * defaultSmallFontSize applies.
         */
        fun Context.getNumberPickerTextFieldForDisplaySize(
            defaultSmallFontSize: Int = dimen(R.dimen.lg_font_size_4),
            defaultFontSize: Int = dimen(R.dimen.lg_font_size_2)
        ): StyleRule {
            //Get Screen Width at runtime
            val metrics = Resources.getSystem().displayMetrics
            val width = metrics.widthPixels / metrics.density

            return when {
                width <= 450f -> {
                    OrderViewStyle.numberPickerTextField.merged {
                        setFontSize(
                            defaultSmallFontSize
                        )
                    }
                }
                else -> {
                    OrderViewStyle.numberPickerTextField.merged {
                        setFontSize(
                            defaultFontSize
                        )
                    }
                }
            }
        }
    }
}

/*
 * Turns one stock holding into display data for a ranking card. The create method parses the
 * holding's strings into decimals and derives the day's change ratio and the up flag. The
 * formatted methods then render each value as text, using a default label for null. Colors and
 * icons are returned as theme attributes chosen by either the ranking direction or the sign of the
 * price or value change. Chart points come from the subjects inherited from HomeRankingViewModel.
 */
package jp.ne.alravel.sasanqua.view.screen.nav.assetholdingranking.base

import android.content.Context
import androidx.annotation.AttrRes
import app.stockchart.ChartViewModel
import tuple.DecimalFormatter
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.DepositType
import jp.ne.alravel.sasanqua.models.StockHoldingResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingViewModel
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import app.util.getLocalizedName
import simplex.laguna.ui.extensions.getColorFromTheme
import java.math.BigDecimal
import java.math.RoundingMode

class CyveTraRankingCardViewModel(
    isUp: Boolean,
    code: String?,
    private val rankingAsc: Boolean,
    private val shortname: String?,
    private val depositType: DepositType?,
    private val price: FixedFractionDecimal?,
    private val priceChange: FixedFractionDecimal?,
    private val priceChangeRatio: FixedFractionDecimal?,
    private val value: FixedFractionDecimal?,
    private val valueChange: BigDecimal?
) : HomeRankingViewModel(isUp, code, null, null), ChartViewModel {

    /**
     * The card name shows the code; the short name is rendered separately by formattedShortName.
     */
    fun formattedName(context: Context) = code.orDefaultLabel(context)

    fun formattedDepositType(context: Context) =
        depositType?.getLocalizedName(context).orDefaultLabel(context)

    /**
     * Returns a mapped stream, so the label is recomputed for each exchange type emitted, falling
     * back to the default label when the value is null.
     */
    fun formattedExchange(context: Context) =
        exchangeTypeSubject.map { it.value?.getLocalizedName(context).orDefaultLabel(context) }

    fun formattedPrice(context: Context) = FixedFractionDecimal.formatDecimal(price).orDefaultLabel(context)

    fun formattedPriceChange(context: Context) =
        FixedFractionDecimal.formatDecimal(priceChange, enableSignPlus = true).orDefaultLabel(context)

    fun formattedPriceChangeRatio(context: Context) =
        FixedFractionDecimal.formatDecimal(priceChangeRatio, 2, true).orDefaultLabel(context)

    fun formattedShortName(context: Context) = shortname.orDefaultLabel(context)

    // The names the ranking card uses
    fun formattedCurrentPrice(context: Context) = formattedPrice(context)
    // The holding's value moves with its price, so the value change rate is the price change ratio
    fun formattedValueChangeRate(context: Context) = formattedPriceChangeRatio(context)
    /**
     * Color follows the sign of the day's value change, unlike rankingColor, which depends only on
     * sort direction.
     */
    fun changeColor(context: Context) = context.getColorFromTheme(valueChangeColorAttr())
    fun rankingColor(context: Context) = context.getColorFromTheme(rankingDirectionColorAttr())
    val rankingIcon get() = rankingIcon()
    @get:AttrRes
    val colorAttr get() = rankingDirectionColorAttr()
    /**
     * Exposes only the data part of each chart entry.
     */
    val priceChartPoints get() = chartData.map { it.data }
    /**
     * Passes stockPriceSubject through unchanged.
     */
    val volumeChartPoints get() = stockPriceSubject

    fun formattedValue(context: Context) = FixedFractionDecimal.formatDecimal(value).orDefaultLabel(context)

    /**
     * Value change is formatted with zero fraction digits and the third argument set to true, and
     * is kept as a BigDecimal rather than a fixed-fraction decimal.
     */
    fun formattedValueChange(context: Context) =
        DecimalFormatter.toAmountFormat(valueChange, 0, true).orDefaultLabel(context)

    /**
     * 表示用の値を取得します。
     * 値がnullの場合、デフォルトのラベルが返ります。
     */
    private fun String?.orDefaultLabel(context: Context): String =
        this ?: context.getString(R.string.label_format_default)

    fun isRankingAsc() = rankingAsc

    fun getShortName() = shortname

    @AttrRes
    fun priceChangeColorAttr(): Int {
        // A missing price change and a zero change both fall back to the plain text color.
        val signum = priceChange?.decimal?.signum()
        return when {
            signum == null -> R.attr.lg_color_text
            signum > 0 -> R.attr.lg_color_value_up
            signum < 0 -> R.attr.lg_color_value_down
            else -> R.attr.lg_color_text
        }
    }

    @AttrRes
    fun rankingDirectionColorAttr() = if (rankingAsc) R.attr.lg_color_value_down else R.attr.lg_color_value_up

    fun rankingIcon() = if (rankingAsc) SasanquaFontIcons.Icon.SS_RANKING_DOWN else SasanquaFontIcons.Icon.SS_RANKING_UP

    @AttrRes
    fun valueChangeColorAttr() = when {
        // Checked first so the signum calls below can use the non-null value.
        valueChange == null -> R.attr.lg_color_text
        valueChange.signum() > 0 -> R.attr.lg_color_value_up
        valueChange.signum() < 0 -> R.attr.lg_color_value_down
        else -> R.attr.lg_color_text
    }

    companion object {

        fun create(rankingAsc: Boolean, position: StockHoldingResult): CyveTraRankingCardViewModel {

            // parse yields a nullable value, and every later step tolerates null.
            val price: FixedFractionDecimal? = FixedFractionDecimal.parse(position.currentPrice)
            val priceChange: FixedFractionDecimal? = FixedFractionDecimal.parse(position.priceDayDifference)

            val priceChangeRatio: FixedFractionDecimal? =
                // (priceChange / (price - priceChange)) * 100
                if (priceChange != null && price != null && price.decimal.compareTo(priceChange.decimal) != 0) {
                    val priceChangeDecimal = priceChange.decimal
                    val previousPrice = price.decimal - priceChange.decimal
                    // Division truncates toward zero at 4 places, so the percentage keeps two
                    // decimals and never rounds up.
                    val priceChangeRatioDecimal =
                        priceChangeDecimal.divide(previousPrice, 4, RoundingMode.DOWN) * BigDecimal(100)

                    FixedFractionDecimal(priceChangeRatioDecimal, 2)
                } else {
                    null
                }

            val value = FixedFractionDecimal.parse(position.currentValue)
            // Parsed with DecimalFormatter, not FixedFractionDecimal, to match how
            // formattedValueChange formats it.
            val valueChange = DecimalFormatter.parse(position.valueDayDifference)

            // A zero or missing price change counts as up.
            val isUp = (priceChange?.decimal?.signum() ?: 0) >= 0

            return CyveTraRankingCardViewModel(
                isUp = isUp,
                code = position.code,
                rankingAsc = rankingAsc,

                shortname = position.shortName,
                depositType = position.depositType,
                price = price,
                priceChange = priceChange,
                priceChangeRatio = priceChangeRatio,
                value = value,
                valueChange = valueChange
            )
        }
    }
}

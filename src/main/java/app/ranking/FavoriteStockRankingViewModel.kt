/*
 * Holds one favorite-stock ranking row for display. create parses price and change from a detail
 * result, derives the change ratio and the up/down flag, and passes them to the constructor. The
 * text getters format the stored decimals and fall back to a default resource string when a value
 * is null. The color and icon properties choose theme attributes or icons from the sign of the
 * change and the ranking direction.
 */
package app.ranking

import android.content.Context
import app.stockchart.ChartViewModel
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeType
import jp.ne.alravel.sasanqua.models.FavoriteStockDetailResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.view.screen.home.HomeRankingViewModel
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons
import app.mapping.enums.marketLabel
import java.math.BigDecimal
import java.math.RoundingMode

class FavoriteStockRankingViewModel(
    isUp: Boolean,
    code: String?,
    exchangeType: ExchangeType?,
    market: String?,
    private val rankingAsc: Boolean,
    private val shortName: String?,
    private var price: FixedFractionDecimal?,
    private var priceChange: FixedFractionDecimal?,
    private var priceChangeRatio: FixedFractionDecimal?,
) : HomeRankingViewModel(isUp, code, exchangeType, market), ChartViewModel {

    companion object {
        internal fun create(rankingAsc: Boolean, detail: FavoriteStockDetailResult): FavoriteStockRankingViewModel {
            // parse may yield null, and every later step tolerates a null price or change.
            val price: FixedFractionDecimal? = FixedFractionDecimal.parse(detail.price)
            val priceChange: FixedFractionDecimal? = FixedFractionDecimal.parse(detail.change)

            // change ratio in percent against the previous price (price - change)
            val priceChangeRatio = priceChange?.let { diff ->
                price?.takeIf { p -> p.decimal.compareTo(diff.decimal) != 0 }?.let { p ->
                    val part = diff.decimal.divide(p.decimal.subtract(diff.decimal), 4, RoundingMode.DOWN)
                    // The takeIf above leaves the ratio null when price equals change, because the
                    // previous price would then be zero. For example, with price 110 and change
                    // 10, the code computes 10/100 = 0.1000, kept to four places and rounded down,
                    // and then multiplies by 100 to get 10.0000.
                    val ratio = part.multiply(BigDecimal(100))
                    FixedFractionDecimal(ratio, 2)
                }
            }

            // The elvis operator binds tighter than >=, so this reads as (signum ?: 0) >= 0, and a
            // missing or zero change counts as up.
            val isUp = priceChange?.decimal?.signum() ?: 0 >= 0

            return FavoriteStockRankingViewModel(
                isUp = isUp,
                code = detail.code,
                exchangeType = detail.exchange,
                market = detail.market,
                rankingAsc = rankingAsc,
                shortName = detail.shortName,
                price = price,
                priceChange = priceChange,
                priceChangeRatio = priceChangeRatio,
            )
        }
    }

    fun getNameLabel(context: Context): String {
        return code.orDefaultLabel(context)
    }

    fun getExchangeLabel(context: Context): String {
        // marketLabel receives null and the market string; a null exchange type gives the default
        // label.
        return (exchangeType?.marketLabel(context, null, market)).orDefaultLabel(context)
    }

    fun getPriceText(context: Context): String {
        return FixedFractionDecimal.formatDecimal(price).orDefaultLabel(context)
    }

    fun getPriceChangeText(context: Context): String {
        return FixedFractionDecimal.formatDecimal(
            priceChange,
            enableSignPlus = true
        ).orDefaultLabel(context)
    }

    /**
     * The ratio text is capped at two fraction digits, and a positive value gets a plus sign.
     */
    fun getPriceChangeRatioText(context: Context): String {
        return FixedFractionDecimal.formatDecimal(
            priceChangeRatio,
            maxFractionDigits = 2,
            enableSignPlus = true
        ).orDefaultLabel(context)
    }

    // 騰落率・前日比（色分け用）
    val percentageChanged: Float? get() = priceChangeRatio?.decimal?.toFloat()
    val priceChanged: Float? get() = priceChange?.decimal?.toFloat()

    fun getShortNameText(context: Context): String {
        return shortName.orDefaultLabel(context)
    }

    private fun String?.orDefaultLabel(context: Context): String {
        return this ?: context.getString(R.string.label_format_default)
    }

    internal fun isRankingAsc(): Boolean {
        return this.rankingAsc
    }

    internal fun getShortName(): String? {
        return this.shortName
    }

    /**
     * A positive change gives the up color and a negative change the down color; a zero or missing
     * change gives the plain text color.
     */
    internal val priceChangeColor: Int get() {
        return when(this.priceChange?.decimal?.signum()) {
            1 -> R.attr.lg_color_value_up
            -1 -> R.attr.lg_color_value_down
            else -> R.attr.lg_color_text
        }
    }

    /**
     * An ascending ranking uses the down color and down icon, and a descending one uses the up
     * versions.
     */
    internal val rankingColor: Int get() {
        return when(this.rankingAsc) {
            true -> R.attr.lg_color_value_down
            false -> R.attr.lg_color_value_up
        }
    }

    internal val rankingIcon: SasanquaFontIcons.Icon get() {
        return when(this.rankingAsc) {
            true -> SasanquaFontIcons.Icon.SS_RANKING_DOWN
            false -> SasanquaFontIcons.Icon.SS_RANKING_UP
        }
    }
}

/*
 * Wraps one favorite foreign stock result for display: Factory.create copies the name, ticker,
 * code and exchange region and parses the three price strings into FixedFractionDecimal, and the
 * format methods turn fields into text, falling back to the default label whenever a value is
 * null. Color and icon methods pick theme attributes from isAsc or from the sign of the price
 * change, and the alias members expose the same choices under the names the ranking cards use.
 */
package app.binding.favorite

import android.content.Context
import androidx.annotation.AttrRes
import app.util.getLocalizedName
import com.mikepenz.iconics.typeface.IIcon
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ExchangeRegion
import jp.ne.alravel.sasanqua.models.FavoriteForeignStockDetailResult
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import jp.ne.alravel.sasanqua.view.style.SasanquaFontIcons

class FavoriteForeignStockItem(
    var isAsc: Boolean,
    private var nameJa: String?,
    var ticker: String?,
    var code: String?,
    private var exchangeRegion: ExchangeRegion?,
    private var price: FixedFractionDecimal?,
    private var priceChange: FixedFractionDecimal?,
    private var priceChangeRatio: FixedFractionDecimal?
) {
    companion object Factory {
        fun create(isAsc: Boolean, resultItem: FavoriteForeignStockDetailResult) =
            FixedFractionDecimal.run {
                FavoriteForeignStockItem(
                    isAsc, resultItem.name,
                    resultItem.ticker,
                    resultItem.code,
                    resultItem.exchangeRegion,
                    parse(resultItem.currentPrice),
                    parse(resultItem.change),
                    parse(resultItem.changeRatio)
                )
            }
    }

    /**
     * Each of the three parts falls back to the default label D on its own, so with only code C
     * known the title reads "D/C D".
     */
    fun formatTitle(context: Context) =
        "${
            formatOrDefault(
                ticker,
                context
            )
        }/${formatOrDefault(code, context)} ${
            formatOrDefault(
                exchangeRegion?.getLocalizedName(
                    context,
                    "short"
                ), context
            )
        }"


    fun formatName(context: Context) = formatOrDefault(nameJa, context)

    fun formatPrice(context: Context) = formatOrDefault(FixedFractionDecimal.formatDecimal(price), context)

    fun formatPriceChange(context: Context) =
        formatOrDefault(FixedFractionDecimal.formatDecimal(priceChange, enableSignPlus = true), context)

    fun formatPriceChangeRatio(context: Context) =
        formatOrDefault(
            FixedFractionDecimal.formatDecimal(
                priceChangeRatio,
                enableSignPlus = true,
                minFractionDigits = 2
            ),
            context
        )

    @AttrRes
    fun getPriceChangeColorAttr() = when {
        // The elvis binds before the comparison, so a null price change counts as 0 and gets the
        // text color; a change of -1.5 has signum -1 and gets the down color.
        priceChange?.decimal?.signum() ?: 0 < 0 -> R.attr.lg_color_value_down
        priceChange?.decimal?.signum() ?: 0 > 0 -> R.attr.lg_color_value_up
        else -> R.attr.lg_color_text
    }

    @AttrRes
    fun getValueColorAttr() = if (isAsc) R.attr.lg_color_value_down else R.attr.lg_color_value_up

    fun getRankingIcon(): IIcon = if (isAsc) SasanquaFontIcons.Icon.SS_RANKING_DOWN else SasanquaFontIcons.Icon.SS_RANKING_UP

    // The names the ranking cards use
    val isAscending get() = isAsc
    fun rankingIcon() = getRankingIcon()
    @AttrRes
    fun rankColorAttr() = getValueColorAttr()
    /**
     * valueColorAttr follows the price change sign, while rankColorAttr above follows isAsc.
     */
    @AttrRes
    fun valueColorAttr() = getPriceChangeColorAttr()

    private fun formatOrDefault(value: String?, context: Context) =
        value ?: context.getString(R.string.label_format_default)
}

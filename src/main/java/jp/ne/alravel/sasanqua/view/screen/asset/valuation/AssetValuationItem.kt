/*
 * Holds one product type and its optional AssetDetail, and builds the texts that a valuation row
 * shows: category label, slice colour, valuation amount and profit or loss. Amounts are formatted
 * by FixedFractionDecimal and placed in SpannableStringBuilders as a primary-styled number
 * followed by a yen unit at 75 percent size. When the detail field a text needs is missing or does
 * not parse, both amount texts fall back to a shared placeholder made of the default label and the
 * yen unit. The label list covers two more product types than AssetValuationEntry and uses another
 * resource for deposit MRF, while the pie colours match AssetValuationEntry.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import android.text.SpannableStringBuilder
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ProductType
import jp.ne.alravel.sasanqua.extensions.appendPrimaryStyledText
import jp.ne.alravel.sasanqua.extensions.appendSecondaryStyledText
import jp.ne.alravel.sasanqua.extensions.toMarkSymbol
import jp.ne.alravel.sasanqua.models.AssetDetail
import jp.ne.alravel.sasanqua.utils.FixedFractionDecimal
import simplex.laguna.ui.extensions.getColorFromTheme

class AssetValuationItem(
    val productType: ProductType,
    val detail: AssetDetail? = null
) {

    /**
     * 円記号付き金額を格納した[SpannableStringBuilder]の生成。
     * マッチパターン：金額データがnull
     */
    private fun Context.formatEmptyValue(): SpannableStringBuilder {
        // The placeholder uses the normal text colour for both parts, with the unit at 75 percent
        // size.
        val textColor = getColorFromTheme(R.attr.lg_color_text)
        return SpannableStringBuilder()
            .appendSecondaryStyledText(
                text = getString(R.string.label_format_default),
                color = textColor
            )
            .appendSecondaryStyledText(
                text = getString(R.string.unit_yen),
                color = textColor,
                proportion = .75f
            )
    }

    fun label(context: Context): String {
        return when (productType) {
            ProductType.DOMESTIC_STOCKS -> context.getString(R.string.asset_valuation_pie_chart_label_domestic_stocks)
            ProductType.DOMESTIC_BONDS -> context.getString(R.string.asset_valuation_pie_chart_label_domestic_bonds)
            ProductType.DOMESTIC_INVESTMENT -> context.getString(R.string.asset_valuation_pie_chart_label_domestic_investment)
            ProductType.FOREIGN_STOCKS -> context.getString(R.string.asset_valuation_pie_chart_label_foreign_stocks)
            ProductType.FOREIGN_BONDS -> context.getString(R.string.asset_valuation_pie_chart_label_foreign_bonds)
            ProductType.FOREIGN_INVESTMENT -> context.getString(R.string.asset_valuation_pie_chart_label_foreign_investment)
            // This type uses a different string resource from the one in AssetValuationEntry's
            // label.
            ProductType.DEPOSIT_MRF -> context.getString(R.string.asset_valuation_deposit_mrf)
            ProductType.STOCK_LENDING -> context.getString(R.string.asset_valuation_pie_chart_label_stock_lending)
            // MARGIN and FUTURE_OPTION have labels here but no colour of their own in pieColor, so
            // their slices get the clear colour.
            ProductType.MARGIN -> context.getString(R.string.asset_valuation_pie_chart_label_margin)
            ProductType.FUTURE_OPTION -> context.getString(R.string.asset_valuation_pie_chart_label_future_option)
            else -> ""
        }
    }

    fun pieColor(context: Context): Int {
        return when (productType) {
            ProductType.DOMESTIC_STOCKS -> context.getColorFromTheme(R.attr.lg_asset_valuation_pie_chart_domestic_stocks)
            ProductType.DOMESTIC_BONDS -> context.getColorFromTheme(R.attr.lg_asset_valuation_pie_chart_domestic_bonds)
            ProductType.DOMESTIC_INVESTMENT -> context.getColorFromTheme(R.attr.lg_asset_valuation_pie_chart_domestic_investment)
            ProductType.FOREIGN_STOCKS -> context.getColorFromTheme(R.attr.lg_asset_valuation_pie_chart_foreign_stocks)
            ProductType.FOREIGN_BONDS -> context.getColorFromTheme(R.attr.lg_asset_valuation_pie_chart_foreign_bonds)
            ProductType.FOREIGN_INVESTMENT -> context.getColorFromTheme(R.attr.lg_asset_valuation_pie_chart_foreign_investment)
            ProductType.DEPOSIT_MRF -> context.getColorFromTheme(R.attr.lg_asset_valuation_pie_chart_deposit_mrf)
            ProductType.STOCK_LENDING -> context.getColorFromTheme(R.attr.lg_asset_valuation_pie_chart_stock_lending)
            else -> {
                context.getColorFromTheme(R.attr.lg_color_clear)
            }
        }
    }

    /**
     * 円記号付き評価損益金額を格納した[SpannableStringBuilder]の生成。
     * 解析対象：評価損益、平均取得価額種別
     * マッチパターン：評価損益が0より大きい、0、0より小さい
     */
    fun profitLossText(context: Context): SpannableStringBuilder {

        // The parsed value sets the colour later; a missing or unparsable profitLoss returns the
        // placeholder at once.
        val profitLossDecimal = FixedFractionDecimal.parse(detail?.profitLoss) ?: return context.formatEmptyValue()
        val formattedProfitLoss = profitLossDecimal.run {
            // The amount is formatted again from the raw detail text, not from the parsed value; a
            // null result also returns the placeholder.
            FixedFractionDecimal.format(detail?.profitLoss, 0, true, true)
        } ?: return context.formatEmptyValue()
        // The mark comes from the average acquisition cost type; when there is no mark, spacer is
        // empty and no prefix is shown.
        val marker = detail?.averageAcquisitionCostType?.toMarkSymbol()
        val spacer = marker
            ?.plus(
                context.getString(R.string.common_whiteSpace)
            ).orEmpty()
        val valueViewColor = context.getColorFromTheme(R.attr.lg_color_text)
        // The colour follows the sign of the parsed amount: -3000 uses the down colour, 5000 the
        // up colour, and 0 the normal text colour.
        val textColor = when {
            profitLossDecimal.decimal.signum() < 0 -> context.getColorFromTheme(R.attr.lg_color_value_down)
            profitLossDecimal.decimal.signum() > 0 -> context.getColorFromTheme(R.attr.lg_color_value_up)
            else -> context.getColorFromTheme(R.attr.lg_color_text)
        }
        // The order is the mark prefix (normal colour, 75 percent size), then the amount, then the
        // yen unit in the same colour as the amount.
        return SpannableStringBuilder()
            .appendSecondaryStyledText(
                text = spacer,
                color = valueViewColor,
                proportion = .75f
            )
            .appendPrimaryStyledText(
                text = formattedProfitLoss,
                color = textColor
            )
            .appendSecondaryStyledText(
                text = context.getString(R.string.unit_yen),
                color = textColor,
                proportion = .75f
            )
    }

    /**
     * 円記号付き金額を格納した[SpannableStringBuilder]の生成。
     * 解析対象：評価額
     * マッチパターン：評価額がnull
     */
    fun valueText(context: Context): SpannableStringBuilder {
        // A null current value, or a null result from format, gives the placeholder; otherwise the
        // amount and the unit both use the normal text colour.
        val value = FixedFractionDecimal.format(detail?.currentValue) ?: return context.formatEmptyValue()
        val textColor = context.getColorFromTheme(R.attr.lg_color_text)
        return SpannableStringBuilder()
            .appendPrimaryStyledText(
                text = value,
                color = textColor
            )
            .appendSecondaryStyledText(
                text = context.getString(R.string.unit_yen),
                color = textColor,
                proportion = .75f
            )
    }

}

/*
 * Maps one asset category and its value, kept as text, to the slice label and theme colour that
 * AssetPieChart.setData uses when it builds the chart. label and pieColor switch on the same eight
 * product types; any other type gets an empty label and the clear theme colour. The value stays
 * unparsed here; the chart skips it unless it is a positive number.
 */
package jp.ne.alravel.sasanqua.view.screen.asset.valuation

import android.content.Context
import jp.ne.alravel.sasanqua.R
import jp.ne.alravel.sasanqua.enums.ProductType
import simplex.laguna.ui.extensions.getColorFromTheme

class AssetValuationEntry(
    private val productType: ProductType,
    val value: String
) {
    /**
     * Returns a localized string for each product type; types outside the listed eight give an
     * empty string.
     */
    fun label(context: Context): String {
        return when (productType) {
            ProductType.DOMESTIC_STOCKS -> context.getString(R.string.asset_valuation_pie_chart_label_domestic_stocks)
            ProductType.DOMESTIC_BONDS -> context.getString(R.string.asset_valuation_pie_chart_label_domestic_bonds)
            ProductType.DOMESTIC_INVESTMENT -> context.getString(R.string.asset_valuation_pie_chart_label_domestic_investment)
            ProductType.FOREIGN_STOCKS -> context.getString(R.string.asset_valuation_pie_chart_label_foreign_stocks)
            ProductType.FOREIGN_BONDS -> context.getString(R.string.asset_valuation_pie_chart_label_foreign_bonds)
            ProductType.FOREIGN_INVESTMENT -> context.getString(R.string.asset_valuation_pie_chart_label_foreign_investment)
            ProductType.DEPOSIT_MRF -> context.getString(R.string.asset_valuation_pie_chart_label_deposit_mrf)
            ProductType.STOCK_LENDING -> context.getString(R.string.asset_valuation_pie_chart_label_stock_lending)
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
                // Types without their own slice colour fall back to the clear colour from the
                // theme.
                context.getColorFromTheme(R.attr.lg_color_clear)
            }
        }
    }
}

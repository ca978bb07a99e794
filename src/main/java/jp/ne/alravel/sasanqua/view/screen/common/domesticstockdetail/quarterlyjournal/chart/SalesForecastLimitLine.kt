/*
 * Builds the dashed vertical line that separates actual results from forecast columns on the sales
 * chart.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import android.content.Context
import com.github.mikephil.charting.components.LimitLine
import org.jetbrains.anko.DimensionUtils
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.extensions.getColorFromTheme

class SalesForecastLimitLine(limit: Float) : LimitLine(limit) {
    companion object Factory {
        fun createForecastLimitLine(context: Context, forecastIndex: Int): SalesForecastLimitLine {
            // The line is placed half a step before forecastIndex. For example, index 5 gives x =
            // 4.5, between bars 4 and 5.
            return SalesForecastLimitLine(forecastIndex - 0.5f).apply {
                lineWidth = 1f
                // Dashes are 6dp long with 4dp gaps, converted to pixels for this context, with
                // zero phase.
                enableDashedLine(
                    DimensionUtils.dpToPx(
                        context,
                        6
                    ).toFloat(),
                    DimensionUtils.dpToPx(
                        context,
                        4
                    ).toFloat(), 0f
                )
                // The colour comes from the current theme's dark gray attribute.
                lineColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
            }
        }
    }
}

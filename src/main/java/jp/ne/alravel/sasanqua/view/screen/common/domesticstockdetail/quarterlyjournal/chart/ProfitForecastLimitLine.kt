/*
 * Builds the dashed vertical line that separates actual results from forecast columns on the
 * profit chart.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import android.content.Context
import com.github.mikephil.charting.components.LimitLine
import org.jetbrains.anko.DimensionUtils
import jp.ne.alravel.sasanqua.R
import simplex.laguna.ui.extensions.getColorFromTheme

class ProfitForecastLimitLine(limit: Float) : LimitLine(limit) {
    companion object Factory {
        fun createProfitForecastLimitLine(context: Context, forecastIndex: Int): ProfitForecastLimitLine {
            // The line sits midway between two bars. For example, forecastIndex 4 puts it at x =
            // 3.5, between bars 3 and 4.
            return ProfitForecastLimitLine(forecastIndex - 0.5f).apply {
                lineWidth = 1f
                // Dashes are 6dp long with 4dp gaps, converted to pixels for this context, with no
                // phase offset.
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
                lineColor = context.getColorFromTheme(R.attr.lg_color_dark_gray)
            }
        }
    }
}

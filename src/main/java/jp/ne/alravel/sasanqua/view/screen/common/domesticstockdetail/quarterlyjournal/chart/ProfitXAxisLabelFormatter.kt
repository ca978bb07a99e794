/*
 * X-axis formatter that maps a bar position to its label from the view model's label list.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.quarterlyjournal.chart

import com.github.mikephil.charting.formatter.ValueFormatter
import simplex.laguna.core.rx.blockingLatestNonNull
import kotlin.math.ceil
import kotlin.math.floor
import com.github.mikephil.charting.components.AxisBase

class ProfitXAxisLabelFormatter(
    private val viewModel: DomesticStockProfitTransitionChartViewModel
) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // 存在しないラベルを表示しようとするとクラッシュするために範囲チェック実装
        return viewModel.xAxisLabels.blockingLatestNonNull()
            .takeIf {
                // Both floor and ceil must fall inside the list. With 8 labels, 6.5 returns label
                // 6, while 7.2 and -0.5 return an empty string.
                floor(value).toInt() >= 0 &&
                        ceil(value).toInt() <= (it.size - 1)
            }?.get(value.toInt()) ?: ""
    }
}

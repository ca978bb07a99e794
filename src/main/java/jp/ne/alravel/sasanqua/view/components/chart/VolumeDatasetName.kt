/*
 * Renames the volume indicator to "出来高 (千) " on a detail chart whose view type is not STOCK and
 * whose bar type is one, five or fifteen minutes. Any other context, including one that is not a
 * DetailChartContext, keeps the library's name.
 */
package jp.ne.alravel.sasanqua.view.components.chart

import indicator.VolumeIndicator
import jp.co.alravel.pharos.IndicatorChart
import jp.ne.alravel.sasanqua.enums.ChartDetailViewType
import simplex.macaron.chart.ChartResource
import simplex.macaron.chart.data.AbstractTimeDataset

class VolumeDatasetName(
    resources: ChartResource,
    private val chartContext: IndicatorChart
) : VolumeIndicator(resources, chartContext) {

    override fun getName() = if (
        (chartContext as? DetailChartContext)?.detailViewType != ChartDetailViewType.STOCK &&
        (chartContext as? DetailChartContext)?.setting?.barType in listOf(
            AbstractTimeDataset.Interval.MINUTE,
            AbstractTimeDataset.Interval.FIVE_MINUTES,
            AbstractTimeDataset.Interval.FIFTEEN_MINUTES
        )
    ) {
        "出来高 (千) "
    } else {
        super.getName()
    }
}

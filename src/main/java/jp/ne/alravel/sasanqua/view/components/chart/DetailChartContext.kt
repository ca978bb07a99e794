/*
 * Extends the base indicator chart with a detail view type, which defaults to STOCK, and after the
 * base indicators are created puts a VolumeDatasetName built from the same chart resource under
 * the VOLUME key.
 */
package jp.ne.alravel.sasanqua.view.components.chart

import jp.co.alravel.pharos.IndicatorChart
import jp.co.alravel.pharos.enums.IndicatorType
import jp.co.alravel.pharos.models.ChartSetting
import jp.ne.alravel.sasanqua.enums.ChartDetailViewType
import simplex.macaron.chart.ChartResource

class DetailChartContext : IndicatorChart() {
    var detailViewType: ChartDetailViewType =
        ChartDetailViewType.STOCK

    override fun createIndicators(cr: ChartResource, setting: ChartSetting) {
        super.createIndicators(cr, setting)
        mIndicators[IndicatorType.VOLUME] = VolumeDatasetName(cr, this)
    }

    private val mIndicators get() = indicators

}

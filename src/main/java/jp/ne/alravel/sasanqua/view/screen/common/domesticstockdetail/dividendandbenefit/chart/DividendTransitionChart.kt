package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.chart

import android.content.Context

import com.github.mikephil.charting.charts.LineChart

/**
 * 配当金推移グラフ
 *
 * @param context Context
 */
class DividendTransitionChart @JvmOverloads constructor(context: Context) : LineChart(context) {

    init {
        mAxisRendererLeft = FixedLabelYAxisRenderer(
            mViewPortHandler,
            mAxisLeft,
            mLeftAxisTransformer
        )
    }

    /**
     * The labels sit at 0, half and max, so 40 gives 0, 20 and 40. Nothing happens unless the
     * renderer set in init is still in place.
     */
    fun setMaxYValue(maxValue: Float) {
        (mAxisRendererLeft as? FixedLabelYAxisRenderer)
            ?.setCustomValues(floatArrayOf(0f, maxValue / 2, maxValue))
    }

    /**
     * No dividends to chart: drops the previous data so no stale line stays drawn. The message
     * itself comes from the section's own no-data overlay, so the chart draws no text.
     */
    fun showEmptyView() {
        setNoDataText("")
        clear()
    }

    /** Data is coming: the chart draws no placeholder text while it has none. */
    fun hideEmptyView() {
        setNoDataText("")
    }
}

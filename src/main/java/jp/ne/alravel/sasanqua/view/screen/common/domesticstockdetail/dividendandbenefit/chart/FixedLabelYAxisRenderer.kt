/*
 * Replaces the y-axis entries with a caller-supplied array while one is set, so the labels do not
 * follow the data range. With no array set, the axis values are computed the usual way.
 */
package jp.ne.alravel.sasanqua.view.screen.common.domesticstockdetail.dividendandbenefit.chart

import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer

/**
 * データに関わらず、y軸のラベルを一定にするためのカスタムYAxisRenderer
 */
class FixedLabelYAxisRenderer(
    viewPortHandler: ViewPortHandler,
    yAxis: YAxis,
    trans: Transformer
) : YAxisRenderer(viewPortHandler, yAxis, trans) {

    /**
     * Null means the values are computed from min and max as usual.
     */
    private var customValues: FloatArray? = null

    override fun computeAxisValues(min: Float, max: Float) {
        // customValuesが設定されている場合は、それを使用
        customValues?.let { customVals ->
            val axis = mAxis
            // The entry count comes from the axis label count, not from the array's size.
            axis.mEntryCount = axis.labelCount
            mAxis.mEntries = customVals
        } ?: run {
            // 設定されていない場合は通常の処理
            super.computeAxisValues(min, max)
        }
    }

    /**
     * The new values take effect the next time computeAxisValues runs, and passing null restores
     * normal computation.
     */
    fun setCustomValues(values: FloatArray?) {
        customValues = values
    }
}

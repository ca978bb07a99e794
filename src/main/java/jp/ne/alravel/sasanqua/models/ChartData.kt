/*
 * Pairs an interval type with an optional list of bars, and copyTo can overwrite another
 * instance's values.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.IntervalType

/**
 * チャートデータ
 */
class ChartData(
    var intervalType: IntervalType,
    var bars: List<ChartBarData>? = null
) : Model, Copyable<ChartData> {

    companion object {
        private const val serialVersionUID = 1L
    }

    override fun copyTo(model: ChartData) {
        model.intervalType = intervalType
        // Assigns the list reference, so both objects then share one bar list.
        model.bars = bars
    }
}

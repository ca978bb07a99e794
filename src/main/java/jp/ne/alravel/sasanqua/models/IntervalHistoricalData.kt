/*
 * Pairs one interval type with its list of historical data, and copyTo moves both fields onto
 * another instance.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.IntervalType

/**
 * 期間別履歴データモデルクラス
 */
class IntervalHistoricalData(
    /**
     * 期間別タイプ
     */
    var intervalType: IntervalType,
    /**
     * 履歴データリスト
     */
    var historicalData: List<HistoricalData>,
) : Model, Copyable<IntervalHistoricalData> {

    override fun copyTo(model: IntervalHistoricalData) {
        model.intervalType = intervalType
        // Only the list reference is assigned, so both models then share the same list object.
        model.historicalData = historicalData
    }

    companion object {

        /**
         * シリアルバージョンUID
         */
        private const val serialVersionUID = 1L
    }
}

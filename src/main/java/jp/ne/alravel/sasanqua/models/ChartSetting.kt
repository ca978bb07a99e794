/*
 * Holds a chart parameter's current and initial values per interval type; copyTo overwrites every
 * field of the target, key included.
 */
package jp.ne.alravel.sasanqua.models

import jp.ne.alravel.sasanqua.enums.IntervalType

/**
 * チャート設定情報
 */
data class ChartSetting(
    var intervalType: IntervalType,
    var parameterName: String,
    var value: String,
    var initialValue: String,
): Model, Copyable<ChartSetting> {
    /**
     * A Pair key compares equal only when both interval type and parameter name match.
     */
    override val primaryKey: Any
        get() = Pair(intervalType, parameterName)

    override fun copyTo(model: ChartSetting) {
        model.intervalType = this.intervalType
        model.parameterName = this.parameterName
        model.value = this.value
        model.initialValue = this.initialValue
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}

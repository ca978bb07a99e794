/*
 * Holds string min, max and step bounds for one chart parameter, keyed by parameter name alone,
 * with no interval type.
 */
package jp.ne.alravel.sasanqua.models

/**
 * チャートの設定項目範囲（MIN/MAX/ステップ）
 */
data class ChartSettingRange(
    var parameterName: String,
    var min: String,
    var max: String,
    var step: String
): Model, Copyable<ChartSettingRange> {
    override val primaryKey: Any
        get() = parameterName

    /**
     * Overwrites every field of the target, key included.
     */
    override fun copyTo(model: ChartSettingRange) {
        model.parameterName = this.parameterName
        model.min = this.min
        model.max = this.max
        model.step = this.step
    }

    companion object {
        private const val serialVersionUID = 1L
    }
}

/*
 * Declares a non-suspending write of chart settings and a read of one setting by interval type and
 * parameter name.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.ChartSetting

interface ChartSettingRepository {
    fun setChartSettings(chartSettings: List<ChartSetting>)

    fun getChartSetting(intervalType: IntervalType, parameterName: String): ChartSetting
}

/*
 * Saves a list of chart settings and looks them up by parameter name, either as a range or per
 * interval type; both lookups may return null.
 */
package jp.ne.alravel.sasanqua.service

import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.ChartSetting
import jp.ne.alravel.sasanqua.models.ChartSettingRange

interface ChartSettingStore {
    fun saveChartSettings(settings: List<ChartSetting>)

    fun getChartSettingRange(parameterName: String): ChartSettingRange?

    fun getChartSetting(intervalType: IntervalType, parameterName: String): ChartSetting?
}

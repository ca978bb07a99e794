/*
 * Declares a non-suspending write and read of chart indicator settings, with the read selected by
 * an isMain flag.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.ChartIndicatorSetting

interface ChartIndicatorSettingRepository {
    fun setChartIndicatorSettings(chartIndicatorSettings: List<ChartIndicatorSetting>)

    fun getChartIndicatorSettings(isMain: Boolean): List<ChartIndicatorSetting>
}

/*
 * Declares a non-suspending lookup of one chart setting range by parameter name.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.ChartSettingRange

interface ChartSettingRangeRepository {
    fun getChartSettingRange(parameterName: String): ChartSettingRange
}

/*
 * Stores and looks up chart settings through a DAO that Kodein resolves on first use. Writes go
 * out as one batch insert-or-update call. Reads look up a row by the interval's raw value and the
 * parameter name.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.dao.db.ChartSettingDao
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.ChartSetting
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class ChartSettingRepositoryImpl(override val kodein: Kodein) : ChartSettingRepository, KodeinAware {

    private val chartSettingDao: ChartSettingDao by instance()

    override fun setChartSettings(chartSettings: List<ChartSetting>) {
        chartSettingDao.batchInsertOrUpdate(chartSettings)
    }

    /**
     * checkNotNull throws IllegalStateException with the message below when findByKeys yields
     * null, so this method never returns null.
     */
    override fun getChartSetting(intervalType: IntervalType, parameterName: String): ChartSetting {
        return checkNotNull(chartSettingDao.findByKeys(intervalType.rawValue, parameterName)) {
            "no chart setting for $intervalType / $parameterName"
        }
    }
}

/*
 * Serves chart setting ranges from a DAO that Kodein injects, and throws instead of returning null
 * when no row matches.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.dao.db.ChartSettingRangeDao
import jp.ne.alravel.sasanqua.models.ChartSettingRange

import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class ChartSettingRangeRepositoryImpl(override val kodein: Kodein) : KodeinAware, ChartSettingRangeRepository {

    private val chartSettingRangeDao: ChartSettingRangeDao by instance()

    override fun getChartSettingRange(parameterName: String): ChartSettingRange {
        // checkNotNull throws IllegalStateException with the parameter name in its message when
        // findByKeys yields null.
        return checkNotNull(chartSettingRangeDao.findByKeys(parameterName)) { "no chart setting range for $parameterName" }
    }
}

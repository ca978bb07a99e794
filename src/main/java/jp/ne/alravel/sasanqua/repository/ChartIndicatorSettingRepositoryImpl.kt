/*
 * Stores and reads chart indicator settings through a DAO that Kodein supplies. Writing replaces
 * the whole stored set, and reading returns a single group, main or not, sorted by its sort order
 * column in ascending order.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.dao.db.ChartIndicatorSettingDao
import jp.ne.alravel.sasanqua.dao.db.ChartIndicatorSettingTable
import jp.ne.alravel.sasanqua.extensions.booleanToInt
import jp.ne.alravel.sasanqua.models.ChartIndicatorSetting
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class ChartIndicatorSettingRepositoryImpl(
    override val kodein: Kodein
) : KodeinAware, ChartIndicatorSettingRepository {

    /**
     * The Kodein instance delegate resolves the DAO from the injected container when the property
     * is used.
     */
    private val chartIndicatorSettingDao by instance<ChartIndicatorSettingDao>()

    override fun setChartIndicatorSettings(chartIndicatorSetting: List<ChartIndicatorSetting>) {
        // Deleting first makes the given list the complete new set, so rows missing from it are
        // dropped, and an empty list leaves nothing stored.
        chartIndicatorSettingDao.deleteAll()
        chartIndicatorSettingDao.batchInsertOrUpdate(chartIndicatorSetting)
    }

    override fun getChartIndicatorSettings(isMain: Boolean): List<ChartIndicatorSetting> {
        return chartIndicatorSettingDao.find { query ->
            query.where {
                // isMain is stored as an integer, so the Boolean is converted with booleanToInt
                // before the equality test.
                it.addEquals(ChartIndicatorSettingTable.isMainColumn.name to isMain.booleanToInt())
            }
            query.addOrderAsc(ChartIndicatorSettingTable.sortOrderColumn.name)
        }
    }
}

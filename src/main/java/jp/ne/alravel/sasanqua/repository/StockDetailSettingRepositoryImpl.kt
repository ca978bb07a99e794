/*
 * Saves and reads stock detail settings through a DAO injected by Kodein. A save replaces the
 * whole table: every row is deleted, then the given list is batch inserted. A read returns the
 * rows in ascending sortOrder.
 */
package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.dao.db.StockDetailSettingColumns
import jp.ne.alravel.sasanqua.dao.db.StockDetailSettingDao
import jp.ne.alravel.sasanqua.models.StockDetailSetting
import org.kodein.di.Kodein
import org.kodein.di.KodeinAware
import org.kodein.di.generic.instance

class StockDetailSettingRepositoryImpl(override val kodein: Kodein) : StockDetailSettingStore, KodeinAware {

    // インスタンス
    private val stockDetailSettingDao: StockDetailSettingDao by instance()

    override fun setStockDetailSettings(stockDetailSetting: List<StockDetailSetting>) {
        // The delete runs before the insert, so saving an empty list leaves the table empty.
        stockDetailSettingDao.deleteAll()
        stockDetailSettingDao.batchInsert(stockDetailSetting)
    }

    override fun getStockDetailSettings(): List<StockDetailSetting> {
        return stockDetailSettingDao.find {
            it.addOrderAsc(StockDetailSettingColumns.sortOrderColumn.asc())
        }
    }
}

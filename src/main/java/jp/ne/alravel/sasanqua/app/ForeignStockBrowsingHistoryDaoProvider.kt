/*
 * Each invoke call creates a new ForeignStockBrowsingHistoryDao from the given DKodein's
 * underlying kodein, and the provider keeps no state.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.ForeignStockBrowsingHistoryDao
import org.kodein.di.DKodein

class ForeignStockBrowsingHistoryDaoProvider {
    operator fun invoke(singleton: DKodein): ForeignStockBrowsingHistoryDao =
        ForeignStockBrowsingHistoryDao(singleton.kodein)
}

/*
 * Each invoke call creates a new StockBrowsingHistoryDao from the given DKodein's kodein, and the
 * provider keeps no state.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.StockBrowsingHistoryDao
import org.kodein.di.DKodein

class StockBrowsingHistoryDaoProvider {
    operator fun invoke(singleton: DKodein): StockBrowsingHistoryDao = StockBrowsingHistoryDao(singleton.kodein)
}

/*
 * Type key for ForeignStockBrowsingHistoryDao, kept in the subclass's generic supertype at
 * runtime.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.ForeignStockBrowsingHistoryDao
import org.kodein.di.TypeReference

class ForeignStockBrowsingHistoryDaoTypeToken : TypeReference<ForeignStockBrowsingHistoryDao>()

/*
 * Holds StockBrowsingHistoryDao in the generic supertype so the type outlives erasure.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.StockBrowsingHistoryDao
import org.kodein.di.TypeReference

class StockBrowsingHistoryDaoTypeToken : TypeReference<StockBrowsingHistoryDao>()

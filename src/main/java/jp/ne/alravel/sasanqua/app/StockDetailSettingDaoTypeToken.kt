/*
 * Captures StockDetailSettingDao as a type argument that remains visible through reflection.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.StockDetailSettingDao
import org.kodein.di.TypeReference

class StockDetailSettingDaoTypeToken : TypeReference<StockDetailSettingDao>()

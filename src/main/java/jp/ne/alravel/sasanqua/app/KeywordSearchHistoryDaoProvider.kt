/*
 * Each invoke call creates a new KeywordSearchHistoryDao from the given DKodein's kodein, and the
 * provider keeps no state.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.KeywordSearchHistoryDao
import org.kodein.di.DKodein

class KeywordSearchHistoryDaoProvider {
    operator fun invoke(singleton: DKodein): KeywordSearchHistoryDao = KeywordSearchHistoryDao(singleton.kodein)
}

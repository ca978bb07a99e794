/*
 * Each invoke call creates a new ForeignKeywordSearchHistoryDao from the given DKodein's
 * underlying kodein, and the provider keeps no state.
 */
package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.ForeignKeywordSearchHistoryDao
import org.kodein.di.DKodein

class ForeignKeywordSearchHistoryDaoProvider {
    operator fun invoke(singleton: DKodein): ForeignKeywordSearchHistoryDao =
        ForeignKeywordSearchHistoryDao(singleton.kodein)
}

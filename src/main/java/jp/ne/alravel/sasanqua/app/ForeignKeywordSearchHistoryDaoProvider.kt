package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.ForeignKeywordSearchHistoryDao
import org.kodein.di.DKodein as k_2

class ForeignKeywordSearchHistoryDaoProvider {
    /**
     * Builds a ForeignKeywordSearchHistoryDao from singleton's kodein per call, holding no state
     * here.
     */
    operator fun invoke(singleton: k_2): ForeignKeywordSearchHistoryDao =
        ForeignKeywordSearchHistoryDao(singleton.kodein)
}

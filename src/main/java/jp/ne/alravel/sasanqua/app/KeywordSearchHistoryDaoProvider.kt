package jp.ne.alravel.sasanqua.app

import jp.ne.alravel.sasanqua.dao.db.KeywordSearchHistoryDao
import org.kodein.di.DKodein as k_2

class KeywordSearchHistoryDaoProvider {
    /**
     * Builds a KeywordSearchHistoryDao from singleton's kodein per call; this class stores no
     * instance.
     */
    operator fun invoke(singleton: k_2): KeywordSearchHistoryDao = KeywordSearchHistoryDao(singleton.kodein)
}

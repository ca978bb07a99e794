package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.KeywordSearchHistory

interface KeywordSearchHistoryRepository {
    fun getKeywordSearchHistories(): List<KeywordSearchHistory>

    /**
     * Stores the keyword as the newest entry, by keyword text; the oldest entry goes when more
     * than the maximum are kept.
     */
    fun update(keyword: String)

    fun deleteKeywordSearchHistory(keywordSearchHistory: KeywordSearchHistory)
}

package jp.ne.alravel.sasanqua.repository

import jp.ne.alravel.sasanqua.models.KeywordSearchHistory

interface KeywordSearchHistoryRepository {
    fun getKeywordSearchHistories(): List<KeywordSearchHistory>

    /**
     * Deletes by keyword text, not by KeywordSearchHistory object.
     */
    fun deleteKeywordSearchHistory(keyword: String)

    fun addKeywordSearchHistory(keywordSearchHistory: KeywordSearchHistory)
}

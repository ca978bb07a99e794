/*
 * Names the KeywordSearchHistory table and its keyword and searchDate columns for data-access
 * code.
 */
package jp.ne.alravel.sasanqua.dao.db

import simplex.laguna.dataaccess.Column

internal object KeywordSearchHistoryColumns {
    val tableName = "KeywordSearchHistory"

    val keywordColumn = Column(
        "keyword"
    )

    val searchDateColumn = Column(
        "searchDate"
    )
}

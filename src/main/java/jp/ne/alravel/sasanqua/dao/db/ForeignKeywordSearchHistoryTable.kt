/*
 * Names the ForeignKeywordSearchHistory table and its keyword and searchDate columns.
 */
package jp.ne.alravel.sasanqua.dao.db

import simplex.laguna.dataaccess.Column

internal object ForeignKeywordSearchHistoryTable {

    val tableName = "ForeignKeywordSearchHistory"

    val keywordColumn = Column("keyword")

    val searchDateColumn = Column("searchDate")
}

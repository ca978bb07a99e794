/*
 * Maps keyword search history records to and from rows of their SQLite table through BaseDao, with
 * the database taken from Kodein at construction. Each record holds a keyword, which alone forms
 * the key, and a search date kept as formatted text.
 */
package jp.ne.alravel.sasanqua.dao.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.sasanqua.models.KeywordSearchHistory
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getNullableStringByColumn
import simplex.laguna.dataaccess.getStringByColumn

/**
 * キーワード検索履歴DAO
 */
class KeywordSearchHistoryDao(kodein: Kodein) :
    BaseDao<KeywordSearchHistory>(
        database = kodein.direct.instance<SQLiteDatabase>(),
        tableName = KeywordSearchHistoryColumns.tableName
    ) {

    /**
     * Writes both columns, passing the date through formatDate so that rowMapper can read it back
     * with parseDate.
     */
    override val valueWriter: ContentValues.(KeywordSearchHistory) -> Unit = {
        put(KeywordSearchHistoryColumns.keywordColumn.columnName, it.keyword)
        put(KeywordSearchHistoryColumns.searchDateColumn.columnName, it.searchDate.formatDate())
    }

    override val rowMapper: Cursor.() -> KeywordSearchHistory = {
        KeywordSearchHistory(keyword = getStringByColumn(KeywordSearchHistoryColumns.keywordColumn)).apply {
            // A null search date column leaves searchDate null instead of calling parseDate.
            this.searchDate = getNullableStringByColumn(KeywordSearchHistoryColumns.searchDateColumn)?.let {
                it.parseDate()
            }
        }
    }

    /**
     * The search date is not part of the key.
     */
    override val primaryKeys: Array<String> = arrayOf(
        KeywordSearchHistoryColumns.keywordColumn.columnName
    )

    override val columns: Array<String> = arrayOf(
        KeywordSearchHistoryColumns.keywordColumn.columnName,
        KeywordSearchHistoryColumns.searchDateColumn.columnName
    )

    /**
     * Returns the keyword in the same position it holds in primaryKeys.
     */
    override fun toValues(bean: KeywordSearchHistory): Array<Any> = arrayOf(
        bean.keyword
    )
}

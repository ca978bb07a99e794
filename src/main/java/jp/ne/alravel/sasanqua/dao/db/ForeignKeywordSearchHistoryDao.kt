/*
 * Keeps a history of foreign keyword searches, one row per keyword, with the date of each search
 * stored as text. The SQLiteDatabase is resolved from Kodein at construction and passed to BaseDao
 * with the table name. Dates cross the boundary through dateToText when valueWriter writes them
 * and through textToDate when rowMapper reads them, and the keyword is the only key column.
 */
package jp.ne.alravel.sasanqua.dao.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.sasanqua.models.ForeignKeywordSearchHistory
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getNullableStringByColumn
import simplex.laguna.dataaccess.getStringByColumn

class ForeignKeywordSearchHistoryDao(kodein:Kodein)
    : BaseDao<ForeignKeywordSearchHistory>(
    kodein.direct.instance<SQLiteDatabase>(), ForeignKeywordSearchHistoryTable.tableName) {

    override val columns: Array<String> =
            arrayOf(
                    ForeignKeywordSearchHistoryTable.keywordColumn.name,
                    ForeignKeywordSearchHistoryTable.searchDateColumn.name
            )

    override val primaryKeys: Array<String> = arrayOf(ForeignKeywordSearchHistoryTable.keywordColumn.name)

    override fun toValues(bean: ForeignKeywordSearchHistory): Array<Any?> {
        return arrayOf(bean.keyword)
    }

    override val valueWriter: (ContentValues, ForeignKeywordSearchHistory) -> Unit = { values, history ->
        values.put(ForeignKeywordSearchHistoryTable.keywordColumn.name, history.keyword)
        values.put(ForeignKeywordSearchHistoryTable.searchDateColumn.name, dateToText(history.searchDate))
    }

    override val rowMapper: (Cursor) -> ForeignKeywordSearchHistory = { cursor ->
        ForeignKeywordSearchHistory(cursor.getStringByColumn(ForeignKeywordSearchHistoryTable.keywordColumn)).also {
            // A null date column leaves searchDate null, because textToDate runs only on a
            // non-null string, so rows without a date still map to a history entry.
            it.searchDate = cursor.getNullableStringByColumn(ForeignKeywordSearchHistoryTable.searchDateColumn)?.let { d ->
                textToDate(d)
            }
        }
    }
}

/*
 * Stores FavoriteMarketIndex entries in their own table, one row per code, with current and
 * initial sort orders and a visibility flag. The DAO takes its SQLiteDatabase from the Kodein
 * container when it is built and gives BaseDao that database and the table name. valueWriter and
 * rowMapper are the two halves of the mapping: the first writes every field into ContentValues,
 * and the second rebuilds a bean from the cursor's current row.
 */
package jp.ne.alravel.sasanqua.dao.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.sasanqua.models.FavoriteMarketIndex
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getIntByColumn
import simplex.laguna.dataaccess.getStringByColumn

class FavoriteMarketIndexDao (kodein:Kodein)
    : BaseDao<FavoriteMarketIndex>(kodein.direct.instance<SQLiteDatabase>(), FavoriteMarketIndexTable.tableName) {

    override val columns: Array<String> =
            arrayOf(FavoriteMarketIndexTable.codeColumn.name,
                    FavoriteMarketIndexTable.sortOrderColumn.name,
                    FavoriteMarketIndexTable.initialSortOrderColumn.name,
                    FavoriteMarketIndexTable.visibleColumn.name
            )

    override val primaryKeys: Array<String> = arrayOf(FavoriteMarketIndexTable.codeColumn.name)

    /**
     * Returns the code alone, lined up with primaryKeys, which lists only the code column.
     */
    override fun toValues(bean: FavoriteMarketIndex): Array<Any?> {
        return arrayOf(bean.code)
    }

    override val valueWriter: (ContentValues, FavoriteMarketIndex) -> Unit = { values, index ->
        values.put(FavoriteMarketIndexTable.codeColumn.name, index.code)
        values.put(FavoriteMarketIndexTable.sortOrderColumn.name, index.sortOrder)
        values.put(FavoriteMarketIndexTable.initialSortOrderColumn.name, index.initialSortOrder)
        values.put(FavoriteMarketIndexTable.visibleColumn.name, boolToInt(index.visible))
    }

    override val rowMapper: (Cursor) -> FavoriteMarketIndex = { cursor ->
        FavoriteMarketIndex(cursor.getStringByColumn(FavoriteMarketIndexTable.codeColumn)).also {
            it.sortOrder = cursor.getIntByColumn(FavoriteMarketIndexTable.sortOrderColumn)
            it.initialSortOrder = cursor.getIntByColumn(FavoriteMarketIndexTable.initialSortOrderColumn)
            // The stored integer goes back through intToBool, the counterpart of the boolToInt
            // call in valueWriter.
            it.visible = intToBool(cursor.getIntByColumn(FavoriteMarketIndexTable.visibleColumn))
        }
    }
}

/*
 * Reads and writes FavoriteIndex rows, keyed by code, with a sort order, an initial sort order and
 * a visibility flag held in an integer column. Construction pulls the SQLiteDatabase out of Kodein
 * for BaseDao. Writes go through valueWriter and reads through rowMapper, which convert the
 * visible flag with boolToInt and intToBool, so both directions must stay in step.
 */
package jp.ne.alravel.sasanqua.dao.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.sasanqua.models.FavoriteIndex
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getIntByColumn
import simplex.laguna.dataaccess.getStringByColumn

class FavoriteIndexDao(kodein:Kodein)
    : BaseDao<FavoriteIndex>(kodein.direct.instance<SQLiteDatabase>(), FavoriteIndexTable.tableName) {

    override val columns: Array<String> =
            arrayOf(FavoriteIndexTable.codeColumn.name,
                    FavoriteIndexTable.sortOrderColumn.name,
                    FavoriteIndexTable.initialSortOrderColumn.name,
                    FavoriteIndexTable.visibleColumn.name
            )

    override val primaryKeys: Array<String> = arrayOf(FavoriteIndexTable.codeColumn.name)

    override fun toValues(bean: FavoriteIndex): Array<Any?> {
        return arrayOf(bean.code)
    }

    override val valueWriter: (ContentValues, FavoriteIndex) -> Unit = { values, index ->
        values.put(FavoriteIndexTable.codeColumn.name, index.code)
        values.put(FavoriteIndexTable.sortOrderColumn.name, index.sortOrder)
        values.put(FavoriteIndexTable.initialSortOrderColumn.name, index.initialSortOrder)
        values.put(FavoriteIndexTable.visibleColumn.name, boolToInt(index.visible))
    }

    /**
     * Only code goes through the constructor; sortOrder, initialSortOrder and visible are assigned
     * afterwards in also, so a new column needs a line here as well as in columns and valueWriter.
     */
    override val rowMapper: (Cursor) -> FavoriteIndex = { cursor ->
        FavoriteIndex(cursor.getStringByColumn(FavoriteIndexTable.codeColumn)).also {
            it.sortOrder = cursor.getIntByColumn(FavoriteIndexTable.sortOrderColumn)
            it.initialSortOrder = cursor.getIntByColumn(FavoriteIndexTable.initialSortOrderColumn)
            it.visible = intToBool(cursor.getIntByColumn(FavoriteIndexTable.visibleColumn))
        }
    }
}

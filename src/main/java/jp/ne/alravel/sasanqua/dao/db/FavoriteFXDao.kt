/*
 * Persists FavoriteFX entries in the favorite FX table, one row per code, holding the current sort
 * order, the initial sort order and a visibility flag. The SQLiteDatabase comes from the Kodein
 * container at construction and goes to BaseDao with the table name. valueWriter turns a bean into
 * ContentValues and stores visible as an integer through boolToInt. rowMapper reverses this: it
 * builds the bean from its code, then sets the remaining fields from the same row.
 */
package jp.ne.alravel.sasanqua.dao.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.sasanqua.models.FavoriteFX
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getIntByColumn
import simplex.laguna.dataaccess.getStringByColumn

class FavoriteFXDao (kodein:Kodein)
    : BaseDao<FavoriteFX>(kodein.direct.instance<SQLiteDatabase>(), FavoriteFxTable.tableName) {

    override val columns: Array<String> =
            arrayOf(FavoriteFxTable.codeColumn.name,
                    FavoriteFxTable.sortOrderColumn.name,
                    FavoriteFxTable.initialSortOrderColumn.name,
                    FavoriteFxTable.visibleColumn.name
            )

    override val primaryKeys: Array<String> = arrayOf(FavoriteFxTable.codeColumn.name)

    /**
     * Key value for code, matching the single entry in primaryKeys.
     */
    override fun toValues(bean: FavoriteFX): Array<Any?> {
        return arrayOf(bean.code)
    }

    override val valueWriter: (ContentValues, FavoriteFX) -> Unit = { values, fx ->
        values.put(FavoriteFxTable.codeColumn.name, fx.code)
        values.put(FavoriteFxTable.sortOrderColumn.name, fx.sortOrder)
        values.put(FavoriteFxTable.initialSortOrderColumn.name, fx.initialSortOrder)
        values.put(FavoriteFxTable.visibleColumn.name, boolToInt(fx.visible))
    }

    override val rowMapper: (Cursor) -> FavoriteFX = { cursor ->
        FavoriteFX(cursor.getStringByColumn(FavoriteFxTable.codeColumn)).also {
            it.sortOrder = cursor.getIntByColumn(FavoriteFxTable.sortOrderColumn)
            it.initialSortOrder = cursor.getIntByColumn(FavoriteFxTable.initialSortOrderColumn)
            it.visible = intToBool(cursor.getIntByColumn(FavoriteFxTable.visibleColumn))
        }
    }
}

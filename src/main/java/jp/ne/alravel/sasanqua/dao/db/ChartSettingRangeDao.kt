/*
 * Maps ChartSettingRange objects to and from rows of the chart-setting-range table, keyed by
 * parameter name, with min, max and step stored and read back as text columns. The SQLiteDatabase
 * is resolved from the Kodein container when the DAO is constructed, then handed to BaseDao
 * together with the table name. valueWriter fills ContentValues for writes, rowMapper rebuilds an
 * object from the cursor's current row, and toValues supplies the key value that lines up with
 * primaryKeys.
 */
package jp.ne.alravel.sasanqua.dao.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.sasanqua.models.ChartSettingRange
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getStringByColumn

class ChartSettingRangeDao(kodein:Kodein)
    : BaseDao<ChartSettingRange>(kodein.direct.instance<SQLiteDatabase>(), ChartSettingRangeTable.tableName) {

    override val columns: Array<String> =
            arrayOf(
                ChartSettingRangeTable.parameterNameColumn.name,
                ChartSettingRangeTable.minColumn.name,
                ChartSettingRangeTable.maxColumn.name,
                ChartSettingRangeTable.stepColumn.name
            )

    override val primaryKeys: Array<String> = arrayOf(ChartSettingRangeTable.parameterNameColumn.name)

    /**
     * Returns only the parameter name, one value per entry in primaryKeys and in the same order,
     * so adding a key column means adding its value here too.
     */
    override fun toValues(bean: ChartSettingRange): Array<Any?> {
        return arrayOf(bean.parameterName)
    }

    override val valueWriter: (ContentValues, ChartSettingRange) -> Unit = { values, bean ->
        values.put(ChartSettingRangeTable.parameterNameColumn.name, bean.parameterName)
        values.put(ChartSettingRangeTable.minColumn.name, bean.min)
        values.put(ChartSettingRangeTable.maxColumn.name, bean.max)
        values.put(ChartSettingRangeTable.stepColumn.name, bean.step)
    }

    override val rowMapper: (Cursor) -> ChartSettingRange = { cursor ->
        ChartSettingRange(
            cursor.getStringByColumn(ChartSettingRangeTable.parameterNameColumn),
            cursor.getStringByColumn(ChartSettingRangeTable.minColumn),
            cursor.getStringByColumn(ChartSettingRangeTable.maxColumn),
            cursor.getStringByColumn(ChartSettingRangeTable.stepColumn)
        ).also {
            it.min = cursor.getStringByColumn(ChartSettingRangeTable.minColumn)
            it.max = cursor.getStringByColumn(ChartSettingRangeTable.maxColumn)
            it.step = cursor.getStringByColumn(ChartSettingRangeTable.stepColumn)
        }
    }
}

/*
 * Maps ChartIndicatorSetting beans to a table keyed on the main flag plus sort order, giving
 * BaseDao the columns, the key, a ContentValues writer and a cursor mapper. The boolean isMain is
 * stored through booleanToInt and the indicator enum as its rawValue string, and the mapper
 * reverses both conversions. The SQLiteDatabase is taken from Kodein at construction.
 */
package jp.ne.alravel.sasanqua.dao.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.sasanqua.enums.IndicatorType
import jp.ne.alravel.sasanqua.models.ChartIndicatorSetting
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getIntByColumn
import simplex.laguna.dataaccess.getStringByColumn

class ChartIndicatorSettingDao(kodein: Kodein) : BaseDao<ChartIndicatorSetting>(
    database = kodein.direct.instance<SQLiteDatabase>(),
    tableName = ChartIndicatorSettingTable.tableName
) {

    override val columns = arrayOf(
        ChartIndicatorSettingTable.isMainColumn.name,
        ChartIndicatorSettingTable.sortOrderColumn.name,
        ChartIndicatorSettingTable.indicatorColumn.name)

    private val keyColumns = arrayOf(
            ChartIndicatorSettingTable.isMainColumn.name,
            ChartIndicatorSettingTable.sortOrderColumn.name)

    /**
     * Key values follow keyColumns order: the converted isMain flag, then sortOrder; for example
     * isMain true with sortOrder 2 gives arrayOf(true.booleanToInt(), 2).
     */
    override fun toValues(bean: ChartIndicatorSetting): Array<Any?> {
        return arrayOf(bean.isMain.booleanToInt(), bean.sortOrder)
    }

    override val valueWriter: ContentValues.(ChartIndicatorSetting) -> Unit
        get() = mapBeanToValues

    /**
     * This is a getter rather than a stored value; the private lambdas below are initialized in
     * this class body, which runs after the BaseDao constructor, so each read returns whatever
     * they hold at that moment.
     */
    override val rowMapper: Cursor.() -> ChartIndicatorSetting
        get() = mapCursorToBean

    override val primaryKeys: Array<String>
        get() = keyColumns

    private val mapBeanToValues: ContentValues.(ChartIndicatorSetting) -> Unit = { bean ->
        put(ChartIndicatorSettingTable.isMainColumn.name, bean.isMain.booleanToInt())
        put(ChartIndicatorSettingTable.sortOrderColumn.name, bean.sortOrder)
        put(ChartIndicatorSettingTable.indicatorColumn.name, bean.indicator.rawValue)
    }

    private val mapCursorToBean: Cursor.() -> ChartIndicatorSetting = {
        val bean = ChartIndicatorSetting(
                isMain = getIntByColumn(ChartIndicatorSettingTable.isMainColumn).toBoolean(),
                sortOrder = getIntByColumn(ChartIndicatorSettingTable.sortOrderColumn),
                indicator = IndicatorType.requireFromRawValue(
                        getStringByColumn(ChartIndicatorSettingTable.indicatorColumn)))

        bean.indicator = IndicatorType.requireFromRawValue(getStringByColumn(ChartIndicatorSettingTable.indicatorColumn))
        bean
    }
}

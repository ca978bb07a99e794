/*
 * Maps ChartSetting beans to a table holding one row per interval type and parameter name, each
 * with a current value and an initial value stored as strings. It supplies BaseDao with the column
 * list, the two-column key, a ContentValues writer and a cursor mapper. The interval type is
 * written as its rawValue and turned back into an IntervalType when read.
 */
package jp.ne.alravel.sasanqua.dao.db

import android.content.ContentValues
import android.database.Cursor
import jp.ne.alravel.sasanqua.enums.IntervalType
import jp.ne.alravel.sasanqua.models.ChartSetting
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getStringByColumn

/**
 * The database type is inferred from BaseDao's constructor parameter when it is resolved from
 * Kodein.
 */
class ChartSettingDao(kodein: Kodein) : BaseDao<ChartSetting>(database = kodein.direct.instance(),
                                                               tableName = ChartSettingTable.tableName) {
    override val columns = arrayOf(
            ChartSettingTable.intervalTypeColumn.name,
            ChartSettingTable.parameterNameColumn.name,
            ChartSettingTable.valueColumn.name,
            ChartSettingTable.initialValueColumn.name)

    private val keyColumns = arrayOf(
            ChartSettingTable.intervalTypeColumn.name,
            ChartSettingTable.parameterNameColumn.name)

    /**
     * Key values line up with keyColumns: the interval type's raw value first, then the parameter
     * name.
     */
    override fun toValues(bean: ChartSetting): Array<Any?> = arrayOf(bean.intervalType.rawValue, bean.parameterName)

    override val valueWriter: ContentValues.(ChartSetting) -> Unit
        get() = mapBeanToValues

    override val rowMapper: Cursor.() -> ChartSetting
        get() = mapCursorToBean

    override val primaryKeys: Array<String>
        get() = keyColumns

    private val mapBeanToValues: ContentValues.(ChartSetting) -> Unit = { bean ->
        put(ChartSettingTable.intervalTypeColumn.name, bean.intervalType.rawValue)
        put(ChartSettingTable.parameterNameColumn.name, bean.parameterName)
        put(ChartSettingTable.valueColumn.name, bean.value)
        put(ChartSettingTable.initialValueColumn.name, bean.initialValue)
    }

    /**
     * All four columns are read with getStringByColumn, so value and initialValue are expected to
     * be stored. The interval string must be one that IntervalType.requireFromRawValue accepts,
     * such as a rawValue written by mapBeanToValues.
     */
    private val mapCursorToBean: Cursor.() -> ChartSetting = {
        val bean = ChartSetting(
                intervalType = IntervalType.requireFromRawValue(getStringByColumn(ChartSettingTable.intervalTypeColumn)),
                parameterName = getStringByColumn(ChartSettingTable.parameterNameColumn),
                value = getStringByColumn(ChartSettingTable.valueColumn),
                initialValue = getStringByColumn(ChartSettingTable.initialValueColumn))

        bean.value = getStringByColumn(ChartSettingTable.valueColumn)
        bean.initialValue = getStringByColumn(ChartSettingTable.initialValueColumn)
        bean
    }
}

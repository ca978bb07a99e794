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
 * The type argument of instance() is inferred from BaseDao's db parameter.
 */
class ChartSettingDao(kodein: Kodein) : BaseDao<ChartSetting>(db = kodein.direct.instance(),
                                                               tableName = ChartSettingTable.tableName) {
    override val columns = arrayOf(
            ChartSettingTable.intervalTypeColumn().name,
            ChartSettingTable.parameterNameColumn().name,
            ChartSettingTable.valueColumn().name,
            ChartSettingTable.initialValueColumn().name)

    /**
     * Each parameter has one row per interval type.
     */
    private val keyColumns = arrayOf(
            ChartSettingTable.intervalTypeColumn().name,
            ChartSettingTable.parameterNameColumn().name)

    /**
     * intervalType is keyed by its rawValue, the same string mapBeanToValues stores, followed by
     * parameterName in keyColumns order.
     */
    override fun toValues(bean: ChartSetting): Array<Any?> = arrayOf(bean.intervalType.rawValue, bean.parameterName)

    override fun getValueWriter(): ContentValues.(ChartSetting) -> Unit {
        return mapBeanToValues
    }

    override fun getRowMapper(): Cursor.() -> ChartSetting {
        return mapCursorToBean
    }

    override fun getPrimaryKeys(): Array<String> {
        return keyColumns
    }

    private val mapBeanToValues: ContentValues.(ChartSetting) -> Unit = { bean ->
        put(ChartSettingTable.intervalTypeColumn().name, bean.intervalType.rawValue)
        put(ChartSettingTable.parameterNameColumn().name, bean.parameterName)
        put(ChartSettingTable.valueColumn().name, bean.value)
        put(ChartSettingTable.initialValueColumn().name, bean.initialValue)
    }

    /**
     * Every column, including value and initialValue, is read with the non-null getter. The
     * intervalType string must map back through IntervalType.requireFromRawValue.
     */
    private val mapCursorToBean: Cursor.() -> ChartSetting = {
        val bean = ChartSetting(
                intervalType = IntervalType.requireFromRawValue(getStringByColumn(ChartSettingTable.intervalTypeColumn())),
                parameterName = getStringByColumn(ChartSettingTable.parameterNameColumn()),
                value = getStringByColumn(ChartSettingTable.valueColumn()),
                initialValue = getStringByColumn(ChartSettingTable.initialValueColumn()))

        bean.value = getStringByColumn(ChartSettingTable.valueColumn())
        bean.initialValue = getStringByColumn(ChartSettingTable.initialValueColumn())
        bean
    }
}

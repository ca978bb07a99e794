/*
 * Stores StockDetailSetting beans in the table named by StockDetailSettingColumns, keyed by id
 * alone. On write, name is stored as the rawValue of its StockDetailSectionType and visible as an
 * integer through boolToInt. On read, fromRawValue and intToBool reverse those two steps, while id
 * and sortOrder pass through unchanged. The SQLiteDatabase comes from Kodein when the DAO is
 * constructed.
 */
package jp.ne.alravel.sasanqua.dao.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.sasanqua.enums.StockDetailSectionType
import jp.ne.alravel.sasanqua.models.StockDetailSetting
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getIntByColumn
import simplex.laguna.dataaccess.getNullableStringByColumn
import simplex.laguna.dataaccess.getStringByColumn

class StockDetailSettingDao(kodein: Kodein): BaseDao<StockDetailSetting>(
    kodein.direct.instance<SQLiteDatabase>(),
    StockDetailSettingColumns.tableName
) {

    override val columns: Array<String>
        get() = allColumns

    override val primaryKeys: Array<String>
        get() = keyColumns

    override val valueWriter: ContentValues.(StockDetailSetting) -> Unit
        get() = mapBeanToValues

    override val rowMapper: Cursor.() -> StockDetailSetting
        get() = mapCursorToBean

    /**
     * Returns only id, matching keyColumns position for position.
     */
    override fun toValues(bean: StockDetailSetting): Array<Any?> {
        return arrayOf(
            bean.id
        )
    }

    private val allColumns = arrayOf(
        StockDetailSettingColumns.idColumn.name,
        StockDetailSettingColumns.nameColumn.name,
        StockDetailSettingColumns.sortOrderColumn.name,
        StockDetailSettingColumns.visibleColumn.name
    )

    private val keyColumns = arrayOf(
        StockDetailSettingColumns.idColumn.name
    )

    /**
     * A null name writes NULL, since the safe call on rawValue yields null instead of failing.
     */
    private val mapBeanToValues: ContentValues.(StockDetailSetting) -> Unit =
        {
            put(
                StockDetailSettingColumns.idColumn.name,
                it.id
            )
            put(
                StockDetailSettingColumns.nameColumn.name,
                it.name?.rawValue
            )
            put(
                StockDetailSettingColumns.sortOrderColumn.name,
                it.sortOrder
            )
            put(
                StockDetailSettingColumns.visibleColumn.name,
                boolToInt(it.visible)
            )
        }

    private val mapCursorToBean: Cursor.() -> StockDetailSetting =
        {
            StockDetailSetting(
                getStringByColumn(StockDetailSettingColumns.idColumn)
            ).apply {
                // fromRawValue receives the column's text or null; what it returns for null or an
                // unknown value is decided by StockDetailSectionType.
                name = StockDetailSectionType.fromRawValue(getNullableStringByColumn(StockDetailSettingColumns.nameColumn))
                sortOrder = getIntByColumn(StockDetailSettingColumns.sortOrderColumn)
                // visible is read as an int and turned back into a Boolean with intToBool,
                // mirroring boolToInt on write.
                visible = intToBool(getIntByColumn(StockDetailSettingColumns.visibleColumn))
            }
        }
}

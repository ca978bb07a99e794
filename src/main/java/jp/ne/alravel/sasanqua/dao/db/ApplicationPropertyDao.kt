/*
 * Maps ApplicationProperty beans to and from a key/value table for BaseDao by supplying the column
 * list, the key column, a writer that fills ContentValues and a mapper that builds a bean from a
 * cursor row. The SQLiteDatabase is resolved from the Kodein container when the DAO is
 * constructed.
 */
package jp.ne.alravel.sasanqua.dao.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.sasanqua.models.ApplicationProperty
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getNullableStringByColumn
import simplex.laguna.dataaccess.getStringByColumn

class ApplicationPropertyDao(kodein: Kodein) : BaseDao<ApplicationProperty>(
    database = kodein.direct.instance<SQLiteDatabase>(),
    tableName = ApplicationPropertyTable.tableName
) {

    override val columns = arrayOf(
        ApplicationPropertyTable.keyColumn.name,
        ApplicationPropertyTable.valueColumn.name)

    private val keyColumns = arrayOf(
        ApplicationPropertyTable.keyColumn.name)

    /**
     * Returns only the key, matching the single entry of primaryKeys, so a property row is
     * identified by its key alone.
     */
    override fun toValues(bean: ApplicationProperty): Array<Any?> {
        return arrayOf(bean.key)
    }

    override val valueWriter: ContentValues.(ApplicationProperty) -> Unit
        get() = mapBeanToValues

    override val rowMapper: Cursor.() -> ApplicationProperty
        get() = mapCursorToBean

    override val primaryKeys: Array<String>
        get() = keyColumns

    private val mapBeanToValues: ContentValues.(ApplicationProperty) -> Unit = { bean ->
        put(ApplicationPropertyTable.keyColumn.name, bean.key)
        put(ApplicationPropertyTable.valueColumn.name, bean.value)
    }

    /**
     * The key is read as a non-null string while the value column may be null, so bean.value can
     * come back null.
     */
    private val mapCursorToBean: Cursor.() -> ApplicationProperty = {
        val bean = ApplicationProperty(key = getStringByColumn(ApplicationPropertyTable.keyColumn))
        bean.value = getNullableStringByColumn(ApplicationPropertyTable.valueColumn)
        bean
    }
}

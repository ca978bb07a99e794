/*
 * Maps SchemaVersion beans to and from rows of the table named by SchemaVersionColumns. That table
 * has one column, version, which is also the whole key. The SQLiteDatabase comes from Kodein when
 * the DAO is built, and BaseDao receives it along with the table name. The overrides hand BaseDao
 * the column lists, the ContentValues writer and the cursor reader.
 */
package jp.ne.alravel.sasanqua.dao.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import jp.ne.alravel.sasanqua.models.SchemaVersion
import org.kodein.di.Kodein
import org.kodein.di.direct
import org.kodein.di.generic.instance
import simplex.laguna.dataaccess.BaseDao
import simplex.laguna.dataaccess.getIntByColumn

class SchemaVersionDao(kodein: Kodein): BaseDao<SchemaVersion>(
    kodein.direct.instance<SQLiteDatabase>(),
    SchemaVersionColumns.tableName
) {

    /**
     * These getters return private fields declared further down, and Kotlin initializes those
     * fields only after the BaseDao constructor has finished.
     */
    override val columns: Array<String>
        get() = allColumns

    override val primaryKeys: Array<String>
        get() = keyColumns

    override val valueWriter: ContentValues.(SchemaVersion) -> Unit
        get() = mapBeanToValues

    override val rowMapper: Cursor.() -> SchemaVersion
        get() = mapCursorToBean

    /**
     * Returns the bean's values in keyColumns order, which here is just the version.
     */
    override fun toValues(bean: SchemaVersion): Array<Any?> {
        return arrayOf(
            bean.version
        )
    }

    private val allColumns = arrayOf(
        SchemaVersionColumns.versionColumn.name
    )

    private val keyColumns = arrayOf(
        SchemaVersionColumns.versionColumn.name
    )

    private val mapBeanToValues: ContentValues.(SchemaVersion) -> Unit =
        {
            put(
                SchemaVersionColumns.versionColumn.name,
                it.version
            )
        }

    private val mapCursorToBean: Cursor.() -> SchemaVersion =
        {
            SchemaVersion(
                getIntByColumn(SchemaVersionColumns.versionColumn)
            )
        }
}

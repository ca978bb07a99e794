/*
 * Generic SQLite table access built on subclass hooks: primaryKeys, rowMapper, valueWriter,
 * columns and toValues. Reads go through a fresh QueryBuilder per call, writes turn beans into
 * ContentValues through valueWriter, and key-based updates and deletes bind toArgs output to
 * primaryKeySelection. Batch methods wrap all rows in one transaction, so a single failure rolls
 * back the whole batch. Dates are stored as text in one fixed pattern shared by formatDate and
 * parseDate.
 */
package simplex.laguna.dataaccess

import android.content.ContentValues
import android.database.Cursor
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

abstract class BaseDao<T>(val database: SQLiteDatabase,
                          val tableName: String) {

    abstract val primaryKeys: Array<String>

    abstract val rowMapper: (Cursor) -> T

    abstract val valueWriter: (ContentValues, T) -> Unit

    abstract val columns: Array<String>

    protected fun formatDate(value: Date?): String? = value?.let { simpleDateFormat.format(value) }

    protected fun parseDate(value: String): Date = simpleDateFormat.parse(value)

    protected fun toBoolean(value: Int) = value == 1

    protected fun booleanToInt(value: Boolean?) = if (value == true) 1 else 0

    /**
     * Must return the primary key values in the same order as primaryKeys, because toArgs binds
     * them positionally to primaryKeySelection.
     */
    abstract fun toValues(bean: T): Array<out Any?>

    protected fun toArgs(bean: T): Array<String> {
        return toValues(bean).map { it.toString() }.toTypedArray()
    }

    /**
     * For primaryKeys ["id", "code"] this yields "id=? AND code=?"; it is computed once on first
     * use.
     */
    val primaryKeySelection: String by lazy {
        primaryKeys.map { "$it=?" }.joinToString(" AND ")
    }

    val newQuery: QueryBuilder<T>
        get() = QueryBuilder(database, tableName, this.columns, this.rowMapper)

    protected fun toContentValues(bean: T): ContentValues {
        val contentValues = ContentValues()
        this.valueWriter(contentValues, bean)
        return contentValues
    }

    fun find(initQuery: ((QueryBuilder<T>) -> Unit)? = null): List<T> {
        val query = this.newQuery
        initQuery?.invoke(query)
        return query.all
    }

    fun insert(bean: T): Long = database.insertOrThrow(tableName, null, toContentValues(bean))

    /**
     * Tries an update by key first; only when no row matched is the same ContentValues inserted,
     * and a failed insert throws.
     */
    fun insertOrUpdate(bean: T) {
        val contentValues = toContentValues(bean)
        val updated = database.update(tableName, contentValues, primaryKeySelection, toArgs(bean))
        if (updated == 0)
            database.insertOrThrow(tableName, null, contentValues)

    }

    fun batchInsert(beanList: List<T>) = database.transaction {
        beanList.forEach { this.insert(it) }
    }

    fun batchInsertOrUpdate(beanList: List<T>) = database.transaction {
        beanList.forEach { this.insertOrUpdate(it) }
    }

    fun findAll(limit: Int? = null): List<T> = findAllSorted(emptyList(), limit)

    fun findAllSorted(sortColumns: List<OrderingTerm>, limit: Int?): List<T> {
        val query = this.newQuery

        sortColumns.forEach {
            if (it.isAscending)
                query.addOrderAsc(it.column)
            else
                query.addOrderDesc(it.column)
        }

        query.setLimit(limit)

        return query.all
    }

    fun findFirst(initQuery: ((QueryBuilder<T>) -> Unit)? = null): T? {
        val query = this.newQuery
        // The limit is set before initQuery runs, so the callback can still replace it.
        query.setLimit(1)
        initQuery?.invoke(query)
        return query.first()
    }

    fun findByKeys(vararg keys: Any?): T? {

        // Rejects a key count that differs from primaryKeys, since the placeholders in
        // primaryKeySelection must match the bound arguments one to one.
        if (keys.size != this.primaryKeys.size)
            throw IllegalArgumentException("Keys size is not equals primaryKyes size. TableName=$tableName, keys.size=${keys.size}, primaryKeys.size=${this.primaryKeys.size}.")

        val query = this.newQuery

        query.where { it.addCondition(primaryKeySelection to keys.toList()) }

        return query.first()
    }

    /**
     * Reports true only when exactly one row was removed.
     */
    fun deleteBean(bean: T): Boolean
            = database.delete(tableName, this.primaryKeySelection, toArgs(bean)) == 1

    fun tableExists(): Boolean {
        database.rawQuery("select DISTINCT tbl_name from sqlite_master where tbl_name = ?", arrayOf(tableName)).use {
            return it.count > 0
        }
    }

    fun deleteAll() {
        database.delete(tableName, null, null)
        // VACUUM rebuilds the database file after the rows are gone.
        database.execSQL("VACUUM")
    }

    fun countAll(): Int = count(null, emptyArray())

    fun count(selection: String?, args: Array<String>?): Int =
        DatabaseUtils.queryNumEntries(database, tableName, selection, args).toInt()

    companion object {
        // SimpleDateFormat is not thread-safe, so each thread gets its own instance.
        protected val dateFormat = object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat
                    = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.JAPAN)
        }

        protected val simpleDateFormat: SimpleDateFormat
            get() = dateFormat.get()!!
    }
}

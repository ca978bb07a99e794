/*
 * Accumulates a WHERE clause, ORDER BY terms and an optional limit, then runs one
 * SQLiteDatabase.query per read. first, all and mapAll each open a new cursor, map rows and close
 * it through use, so the builder can be read repeatedly.
 */
package simplex.laguna.dataaccess

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class QueryBuilder<T> internal constructor(
    private val database: SQLiteDatabase,
    private val tableName: String,
    private val projection: Array<String>,
    private val mapper: (Cursor) -> T
) {
    private var where: WhereClause? = null

    private val orderBy: MutableList<String> = mutableListOf()

    private var limit: Int? = null

    fun query(): Cursor {

        // With no where set, an empty selection and null arguments are passed, which selects every
        // row.
        val condition = where?.build()

        return database.query(
            tableName,
            projection,
            condition?.first ?: "",
            condition?.second?.toTypedArray(),
            null,
            null,
            if (orderBy.isNotEmpty()) orderBy.joinToString(",") else null,
            limit?.toString()
        )
    }

    fun addOrderAsc(column: String) {
        if (column.isNotBlank())
            orderBy.add("$column ASC")
    }

    fun addOrderDesc(column: String) {
        if (column.isNotBlank())
            orderBy.add("$column DESC")
    }

    /**
     * Each call replaces any earlier clause rather than merging with it; conjunctive false joins
     * conditions with OR.
     */
    fun where(conjunctive: Boolean = true, init: ((WhereClause) -> Unit)) {
        val where = WhereClause(conjunctive)
        init(where)
        this.where = where
    }

    fun <R> mapAll(customMapper: ((Cursor) -> R)): List<R> {
        this.query().use {
            // On an empty result moveToFirst fails and isAfterLast is already true, so an empty
            // list is returned.
            it.moveToFirst()
            val list = mutableListOf<R>()
            while (!it.isAfterLast) {
                list.add(customMapper(it))
                it.moveToNext()
            }
            return list
        }
    }

    fun first(): T? {
        this.query().use {
            if (!it.moveToFirst()) return null
            return mapper(it)
        }
    }

    val all: List<T>
        get() = mapAll(mapper)

    fun setLimit(limit: Int?) {
        this.limit = limit
    }

}

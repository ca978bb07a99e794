package simplex.laguna.dataaccess

/**
 * A table column, named as in the table's SQL.
 */
data class Column(val name: String) {
    val columnName: String
        get() = name
}

/*
 * Collects SQL condition fragments with their bound values and renders them as one selection
 * string plus an argument list. Conditions join with AND, or with OR when conjunctive is false,
 * and every bound value becomes a string.
 */
package simplex.laguna.dataaccess

@Suppress("unused")
class WhereClause(private val conjunctive: Boolean = true) {
    private val conditions = mutableListOf<Pair<Any, Any?>>()

    /**
     * The fragment is used verbatim and each list element binds to its placeholders in order.
     */
    fun addCondition(pair: Pair<String, List<*>>) {
        conditions.add(pair.first to pair.second)
    }

    fun addEquals(pair: Pair<String, Any?>) {
        // A null value is matched with IS NULL and binds no value.
        if (pair.second == null) {
            conditions.add("${pair.first} IS NULL" to emptyList<Any>())
            return
        }
        conditions.add("${pair.first} = ?" to pair.second)
    }

    fun build(): Pair<String, MutableList<String>> {
        val statement = mutableListOf<String>()
        val values = mutableListOf<String>()
        // A nested WhereClause key contributes only if it has bound values; other keys are emitted
        // as text, with collection values expanded and single values appended.
        conditions.forEach { (key, value) ->
            when (key) {
                is WhereClause -> {
                    val condition = key.build()
                    if (condition.second.isNotEmpty()) {
                        statement.add(condition.first)
                        values.addAll(condition.second)
                    }
                }
                else -> {
                    statement.add(key.toString())
                    when (value) {
                        is Collection<*> -> {
                            // For example "a IS NULL" with an empty list adds text but no
                            // arguments.
                            values.addAll(value.map { it.toString() })
                        }
                        else -> {
                            values.add(value.toString())
                        }
                    }
                }
            }
        }

        var query = statement.joinToString(if (this.conjunctive) " AND " else " OR ")
        // Parentheses are added for more than one condition, so two give "( a=? AND b=? )".
        if (conditions.size > 1) {
            query = "( $query )"
        }

        return query to values
    }
}

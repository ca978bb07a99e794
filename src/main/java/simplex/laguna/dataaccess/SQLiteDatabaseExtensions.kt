/*
 * Adds a commit-on-success transaction helper and a runner for semicolon-separated SQL scripts.
 */
package simplex.laguna.dataaccess

import android.database.sqlite.SQLiteDatabase

fun SQLiteDatabase.transaction(exec: () -> Unit){
    this.beginTransaction()
    try {
        exec()
        this.setTransactionSuccessful()
    } finally {
        this.endTransaction()
    }
}

fun SQLiteDatabase.execSQLFile(sql: String) {
    // Lines are joined with no separator before splitting on semicolons, and the empty piece after
    // the last semicolon is dropped.
    val dropped = sql.lines().joinToString("")
    val split = dropped.split(Regex(";"))
    val sqls = split.dropLastWhile { it.isEmpty() }.toTypedArray()
    this.transaction {
        for (s in sqls) {
            this.execSQL(s)
        }
    }
}

/*
 * Reads cursor cells by a Column's name, looking up the index through getColumnIndex on every
 * call.
 */
package simplex.laguna.dataaccess

import android.database.Cursor

fun Cursor.getStringByColumn(column: Column): String
        = this.getString(this.getColumnIndex(column.name))

fun Cursor.getNullableStringByColumn(column: Column): String?
        = this.getString(this.getColumnIndex(column.name))

fun Cursor.getIntByColumn(column: Column): Int
        = this.getInt(this.getColumnIndex(column.name))

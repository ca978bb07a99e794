/*
 * Opens a SQLite database of the given name at schema version 1. On first creation it makes a
 * one-column version table holding a single row.
 */
package app.storage.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

private const val SCHEMA_VERSION = 1

class SchemaDbHelper(context: Context, dbName: String) :
    SQLiteOpenHelper(context, dbName, null, SCHEMA_VERSION) {

    override fun onCreate(database: SQLiteDatabase?) {
        database?.let {
            it.execSQL("CREATE TABLE SCHEMA_VERSION (version int);")
            it.execSQL("INSERT INTO SCHEMA_VERSION (version) VALUES ('0');")
        }
    }

    /**
     * Does nothing on a version change, so existing tables stay as they are.
     */
    override fun onUpgrade(database: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
    }
}

/*
 * Keeps a one-row version table. It creates the table with version 0 when the table is missing,
 * and it overwrites the version on update.
 */
package jp.ne.alravel.sasanqua.initialize

import jp.ne.alravel.sasanqua.dao.db.SchemaVersionDao

/**
 * テーブル定義をないなら作成
 */
private fun ensureSchemaVersionTable(dao: SchemaVersionDao) {
    if (!dao.tableExists()) {
        dao.database.execSQL("CREATE TABLE ${dao.tableName} (version INTEGER,  PRIMARY KEY (version));")
        // Seeds a single row, so the later UPDATE, which has no WHERE clause, has exactly that row
        // to change.
        dao.database.execSQL("INSERT INTO ${dao.tableName} (version) VALUES ('0');")
    }
}

/**
 * テーブル定義
 */
fun createSchemaVersionTable(dao: SchemaVersionDao) {
    ensureSchemaVersionTable(dao)
}

fun setSchemaVersion(dao: SchemaVersionDao, version: Int) {
    updateSchemaVersion(dao, version)
}

private fun updateSchemaVersion(dao: SchemaVersionDao, version: Int) {
    dao.database.execSQL("UPDATE SchemaVersion SET version = ?", arrayOf(version))
}

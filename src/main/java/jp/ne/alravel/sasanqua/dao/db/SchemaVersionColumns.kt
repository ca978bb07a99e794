/*
 * Names the SchemaVersion table and its one version column.
 */
package jp.ne.alravel.sasanqua.dao.db

import simplex.laguna.dataaccess.Column

internal object SchemaVersionColumns {
    val tableName = "SchemaVersion"

    val versionColumn = Column(
        "version"
    )
}

/*
 * Holds the ApplicationProperty table name and its key and value column handles.
 */
package jp.ne.alravel.sasanqua.dao.db

import simplex.laguna.dataaccess.Column

internal object ApplicationPropertyTable {

    val tableName = "ApplicationProperty"

    val keyColumn = Column("key")

    val valueColumn = Column("value")
}
